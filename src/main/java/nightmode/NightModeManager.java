/*
 * Tracks the system night mode for its tasks. onStop registers a callbacks object with the context
 * once and records the current mode as the baseline for comparing changes. onRelease unregisters
 * it and resets the mode to undefined. onStart and onError do nothing.
 */
package nightmode;

import android.content.Context;
import android.content.res.Configuration;

import asyncmanager.BaseManager;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

/**
 * 监控系统黑白夜模式，切换日夜模式时，通知各任务执行切换
 */
public class NightModeManager extends BaseManager {

    public final Context context;
    public NightModeCallbacks callbacks;
    /**
     * Volatile, so writes made by the configuration callback and by the lifecycle methods are seen
     * on other threads.
     */
    public volatile int currentNightMode = Configuration.UI_MODE_NIGHT_UNDEFINED;

    @Override
    public int getMessageWhat() {
        // Matches key 3, which the callbacks use for the night mode value in the cache.
        return 3;
    }

    public NightModeManager(Context context) {
        this.context = context;
        e_2.logDebug("NightModeManager", "[init].");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        e_2.logInfo("NightModeManager", "[start]");
        // The null check keeps repeated calls from registering a second callbacks object. A null
        // context still gets an object, but it is never registered.
        if (callbacks == null) {
            e_2.logDebug("NightModeManager", "[registerNightModeReceiver]");
            callbacks = new NightModeCallbacks(this);
            if (context != null) {
                context.registerComponentCallbacks(callbacks);
            }
        }
        // Read on every call, so the first configuration change is compared against the mode at
        // this point.
        currentNightMode = d_2.getCurrentNightMode(context);
    }

    @Override
    public void onRelease() {
        e_2.logInfo("NightModeManager", "[stop] ");
        if (context != null) {
            try {
                if (callbacks != null) {
                    e_2.logDebug("NightModeManager", "[unregisterNightModeReceiver]");
                    context.unregisterComponentCallbacks(callbacks);
                    callbacks = null;
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable("NightModeManager", "[unregisterNightModeReceiver] ERROR: ", e);
            }
        }
        // Undefined is not returned for a real mode, so after a release the next stored value is
        // always treated as new.
        currentNightMode = Configuration.UI_MODE_NIGHT_UNDEFINED;
    }

    @Override
    public void onError() {
    }
}
