/*
 * Stateless static check; the setting is read fresh on every call, so a change takes effect at
 * once.
 */
package activity;

import android.content.Context;
import android.provider.Settings;

/**
 * Decides whether a button's liquid press feedback may run for a context.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /**
     * The liquid feedback is an animation: it is blocked while the user has turned animations off
     * (animator duration scale 0).
     */
    public static boolean isLiquidBlocked(Context context) {
        // A null context can't reach the settings, so the feedback is treated as blocked.
        if (context == null) {
            return true;
        }
        // An unset scale defaults to 1.0f, so the feedback is allowed unless the value is exactly
        // 0.
        float scale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        return scale == 0.0f;
    }
}
