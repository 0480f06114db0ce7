/*
 * Holds what one wallpaper app shares with its engine: context, a screen-size helper, data
 * manager, interaction controller, renderer and wallpaper state. The engine sets wallpaperState,
 * then calls prepare, configure and start in that order, then onCreate, which creates the renderer
 * with the data manager and state and gives the controller a delegate wrapping this app. onDestroy
 * tears down the renderer and the controller. The engine routes events to the renderer or to the
 * controller based on ready and controller.
 */
package wallpaper2;

import app.galmelix.WallpaperDataManager;
import app.keyguard.ScreenSizeProvider;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import sensor.compat.WallpaperInteraction;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * Base class for wallpaper applications. Manages renderer, data, and interaction controllers.
 */
public abstract class WallpaperAppBase {
    public final Context context;
    public final ScreenSizeProvider helper;
    public WallpaperDataManager dataManager;
    public WallpaperInteraction controller;
    /**
     * Start point for the elapsed time that handleInteractionEvent logs.
     */
    public long startTime;
    public GLImageRenderer renderer;
    public app.state.WallpaperState wallpaperState;
    /**
     * Starts true. The engine sends surface events to the controller only when this is true and
     * controller is non-null.
     */
    public boolean ready = true;

    public WallpaperAppBase(Context context) {
        app.log.WallpaperUtils.logVLogDebug("WallpaperAppBase", "[WallpaperAppBase]");
        this.context = context;
        this.helper = new ScreenSizeProvider(context);
    }

    /**
     * Null by default. The engine compares the result against a set of type names, so null matches
     * none and skips the blur-file check.
     */
    public String getWallpaperType() {
        return null;
    }

    public abstract void configure();

    public abstract void start();

    public abstract void prepare();

    /**
     * The renderer is handed the wallpaperState that the engine assigned before prepare, so state
     * must be set before this runs.
     */
    public void onCreate(SurfaceHolder holder) {
        app.log.WallpaperUtils.logVLogDebug("WallpaperAppBase", "[onCreate]");
        if (this.renderer != null) {
            this.renderer.create(holder, this.dataManager, this.wallpaperState);
        }
        if (this.controller != null) {
            this.controller.engine = new app.delegate.TypedDelegate(23, this);
        }
    }

    public void onDestroy() {
        app.log.WallpaperUtils.logVLogDebug("WallpaperAppBase", "[onDestroy]");
        if (this.renderer != null) {
            this.renderer.destroy();
            // Clearing the field makes later renderer checks in the engine see no renderer after
            // destroy.
            this.renderer = null;
        }
        if (this.controller != null) {
            this.controller.destroy();
        }
    }

    /**
     * Only logs the event and the time since startTime; the state bundle is not read.
     */
    public void handleInteractionEvent(int event, Bundle state) {
        StringBuilder builder = androidx.exifinterface.media.a_2.buildWithInt(event, "[handleInteractionEvent] event:",
                ", KEY_PFM_M msgPsTime=");
        app.log.WallpaperUtils.logVLogDebug("WallpaperAppBase",
                log.LogFormatter.appendElapsed(SystemClock.elapsedRealtime(), this.startTime, builder));
    }
}
