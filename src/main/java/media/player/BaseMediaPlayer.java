/*
 * Base for media players that reports player events by posting tasks to a main-looper handler, one
 * task for each registered listener. dispatchStateChanged records the wall-clock start time when
 * state 1 arrives, and dispatchEvent reads and then clears that time when event 10 arrives. The
 * constructor also loads the app's manifest meta-data into appInfo.
 */
package media.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.bumptech.glide.e_2;

import app.wallpaper.preview.TaskDispatcher;
import meta.AppMetadata;
import app.anim2.BackgroundTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseMediaPlayer implements IMediaPlayer {
    public WeakReference timingListenerRef;
    public WeakReference listenerRef;
    public WeakReference callbackRef;
    public final AppMetadata appInfo;
    public long lastStartTime = 0;
    public long lastPosition = 0;
    public final Handler handler;
    public final TaskDispatcher seekTask = new TaskDispatcher(11, this);
    /**
     * Copy-on-write set, so listeners can be added or removed while a dispatch loop iterates,
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();


    public BaseMediaPlayer(Context context) {
        this.handler = new Handler(context.getMainLooper());
        AppMetadata metadata = new AppMetadata();
        PackageManager pm = context.getPackageManager();
        context.getPackageName();
        try {
            metadata.applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the stack trace is printed and appInfo keeps a metadata object without
            // the application info assigned.
            e.printStackTrace();
        }

        this.appInfo = metadata;
    }

    abstract public String getSourcePath();

    public final void dispatchEvent(int what) {
        Handler handler = this.handler;
        CopyOnWriteArraySet mediaPlayerListeners = this.listeners;
        // Event 10 takes this branch only after a start was recorded; otherwise it falls through
        // to the generic branch below.
        if (what == 10 && this.lastStartTime != 0) {
            for (Object listener : mediaPlayerListeners) {

                handler.postDelayed(new BackgroundTask(5), 200);
            }
            // Playback ended within 30 seconds of its start.
            if (System.currentTimeMillis() - this.lastStartTime < 30000) {
                try {
                    getDuration();
                    getSourcePath();
                } catch (Exception ignored) {
                }
            }
            // Cleared so that a later event 10 without a new state-1 change takes the generic
            // branch.
            this.lastStartTime = 0;
        } else {
            for (Object listener : mediaPlayerListeners) {
                handler.post(new BackgroundTask(6));
            }
        }
    }

    public final void notifyError() {
        Reference ref = callbackRef;
        // Logs only while the callback reference is set and its referent has not been collected.
        if (ref != null && ref.get() != null) {
            e_2.logError("MediaProcess", "mMediaPlayer onError()");
        }
    }

    public final void dispatchStateChanged(int state) {
        if (1 == state) {
            lastStartTime = System.currentTimeMillis();
        }

        for (Object listener : this.listeners) {
            handler.post(new BackgroundTask(11));
        }
    }


    public final void notifyAction(int state) {
        dispatchStateChanged(state);
    }

    public final void dispatchProgress(int progress, int total) {
        for (Object listener : this.listeners) {
            handler.post(new BackgroundTask(9));
        }
    }
}
