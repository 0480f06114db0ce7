/*
 * Carries a delivery as one Runnable: a kind code, a target and a payload. The Runnable can then
 * be posted to any handler or executor, and run does the call there. The fields are final, so the
 * delivery is fixed when it is built.
 */
package dispatch;

import android.graphics.Typeface;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.delegate.TypedDelegate;
import app.drawable.DispatchCallback;
import app.task.TaskResultCallback;
import app.wallpaper.WallpaperDisplayHelper;
import raster.effect.ImageResourceGroup;

/**
 * Delivers a result on the thread it is posted to; kind picks the delivery: 1 tells a raster
 * callback that its image group finished loading, 9 hands a typeface to a font callback, 10 a
 * sensor event to its listener, 15 a typeface to the font callback behind a request delegate, 16 a
 * task's result to its callback, 17 releases a spatial photo player on the GL thread.
 */
public final class SensorEventDispatch implements Runnable {
    /**
     * Each kind fixes the classes that target and payload are cast to in run. A mismatch throws
     * ClassCastException when run executes.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public SensorEventDispatch(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /** The posting form used with a flag the delivery does not need. */
    public SensorEventDispatch(Object target, Object payload, int kind, boolean flag) {
        this(kind, target, payload);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1: {
                ImageResourceGroup group = (ImageResourceGroup) this.target;
                // loading is cleared before the callback runs, so the callback already sees the
                // group as loaded.
                group.loading = false;
                ((DispatchCallback) this.payload).onLoadComplete();
                return;
            }
            case 9:
                ((WallpaperDisplayHelper) this.target).onTypefaceChanged((Typeface) this.payload);
                return;
            case 10:
                ((SensorEventListener) this.target).onSensorChanged((SensorEvent) this.payload);
                return;
            case 15: {
                // The delegate may be null, for example when the requester has gone by the time
                // this runs. The typeface is then dropped without error.
                WallpaperDisplayHelper callback = (WallpaperDisplayHelper) ((TypedDelegate) this.target).delegate;
                if (callback != null) {
                    callback.onTypefaceChanged((Typeface) this.payload);
                }
                return;
            }
            case 16:
                ((TaskResultCallback) this.target).onResult(this.payload);
                return;
            // Kind 17 and any kind not listed land here, and a payload of null is skipped.
            default:
                // releasePlayer queues this whether or not a player was running
                if (this.payload != null) {
                    ((SpatialPhotoPlayer) this.payload).release();
                }
                return;
        }
    }
}
