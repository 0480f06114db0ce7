/*
 * Holds one set of motion values behind synchronized methods, so callers on different threads see
 * them consistently. init binds a resource, start and stop switch the effect on and off, and pause
 * and resume freeze input. updateAngle and updateStrength feed values in only when those flags
 * allow.
 */
package app.state;

import android.content.Context;

import app.config.DefaultEffectConfig;
import com.bumptech.glide.e_2;

/**
 * Shared motion state of the running wallpaper: which service and resource it shows, whether its
 * effect runs, and the latest swipe angle and tilt strength. One instance serves the whole
 * process; DefaultEffectConfig is its concrete form.
 */
public abstract class WallpaperStateManager {
    public Context context;
    public String serviceName;
    public int sourceSetId;
    public int resId;
    public boolean isFoldDevice;
    public boolean running;
    public boolean paused;
    public float angle;
    public float strength;
    /**
     * Multiplies every recorded tilt strength; DefaultEffectConfig starts it at 1.0.
     */
    public float scale;

    public static WallpaperStateManager getInstance() {
        return DefaultEffectConfig.getInstance();
    }

    /**
     * Binds the state to a wallpaper resource. The effect stays stopped until start.
     */
    public synchronized void init(Context context, String serviceName, int sourceSetId, int resId, boolean isFoldDevice) {
        // Keeps the application context, so the process-wide instance never holds a shorter-lived
        // one; a null context stays null.
        this.context = context != null ? context.getApplicationContext() : null;
        this.serviceName = serviceName;
        this.sourceSetId = sourceSetId;
        this.resId = resId;
        this.isFoldDevice = isFoldDevice;
        // init clears angle and strength but leaves running and paused as they were, so calling it
        // alone on a running effect keeps it running.
        this.angle = 0.0f;
        this.strength = 0.0f;
        e_2.logDebug("WallpaperStateManager", "init service=" + serviceName + ", sourceSetId=" + sourceSetId + ", resId=" + resId
                + ", isFold=" + isFoldDevice);
    }

    /**
     * Like init, but first stops whatever ran before, so the new resource starts from rest.
     */
    public synchronized void reset(Context context, String serviceName, int sourceSetId, int resId, boolean isFoldDevice) {
        stop();
        init(context, serviceName, sourceSetId, resId, isFoldDevice);
    }

    public synchronized void start() {
        this.running = true;
        this.paused = false;
    }

    public synchronized void stop() {
        // Stopping also clears pause and zeroes the motion values, so a later start begins from
        // rest.
        this.running = false;
        this.paused = false;
        this.angle = 0.0f;
        this.strength = 0.0f;
    }

    public synchronized void pause() {
        // running is kept, so resume continues the effect without a new start.
        this.paused = true;
    }

    public synchronized void resume() {
        this.paused = false;
    }

    /**
     * Kept only while the effect runs and is not paused.
     */
    public synchronized void updateAngle(float angle) {
        if (this.running && !this.paused) {
            this.angle = angle;
        }
    }

    /**
     * Unlike updateAngle, this does not check running, so strength is recorded while stopped as
     * long as it is not paused. Example: magnitude 0.5 with scale 1.0 stores 0.5, and with scale
     * 2.0 stores 1.0.
     */
    public synchronized void updateStrength(float magnitude) {
        if (!this.paused) {
            this.strength = magnitude * this.scale;
        }
    }

    /**
     * Records a tilt magnitude; the same as updateStrength.
     */
    public void recordMagnitude(float magnitude) {
        updateStrength(magnitude);
    }
}
