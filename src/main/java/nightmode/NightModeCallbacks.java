/*
 * Reacts to configuration changes by comparing the current night mode with the value its manager
 * last stored. On a change it stores the new mode and hands it to every non-null task callback in
 * the manager's shared cache under key 3.
 */
package nightmode;

import asyncmanager.Callback;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

import log.LogFormatter;

import java.util.ArrayList;

/**
 * Monitor nightMode switch event
 */
public class NightModeCallbacks implements ComponentCallbacks2 {

    public final NightModeManager manager;

    /**
     * @param manager The parent manager
     */
    public NightModeCallbacks(NightModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The masked uiMode is only logged. The comparison uses the value from d_2.getCurrentNightMode for the
        // manager's context.
        int currentNightModeSetting = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        LogFormatter.appendAndLog(new StringBuilder("onConfigurationChanged "), currentNightModeSetting, "NightModeManager");
        // This value, not the masked uiMode above, decides whether anything changed.
        int nightMode = d_2.getCurrentNightMode(manager.context);
        LogFormatter.appendAndLog(
                androidx.exifinterface.media.a_2.buildWithInt(nightMode, "[onConfigurationChanged] nightMode: ", " currentNightMode: "),
                manager.currentNightMode, "NightModeManager");
        // Repeated configuration changes with no mode change, such as rotation, reach no callback.
        if (manager.currentNightMode == nightMode) {
            e_2.logWarn("NightModeManager", "[onConfigurationChanged] nightMode not change");
            return;
        }
        manager.currentNightMode = nightMode;
        ArrayList curTasks = manager.tasks;
        for (Object task : curTasks) {
            Callback callback = (Callback) task;
            if (callback != null) {
                // The cache is cleared and refilled before each callback, so each callback gets
                // only the key-3 entry even if an earlier one changed the map. All callbacks share
                // the same map object.
                manager.cache.clear();
                manager.cache.put(3, nightMode);
                callback.onResult(manager.cache);
            }
        }
    }

    @Override
    public void onLowMemory() {
        // no-op
    }

    @Override
    public void onTrimMemory(int level) {
        // no-op
    }
}
