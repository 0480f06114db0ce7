/*
 * Static helpers answer device and layout questions for dialog code, each passing through to a
 * platform setting, a resource lookup, or the app's screen and split-layout checks. There is no
 * instance, and all state lives in static fields. isDebug is fixed once, when the class loads.
 */
package app.dialog;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.grid.SplitLayoutChecker;
import app.utils.ScreenUtils;

/**
 * Device and layout checks the dialogs share, with the results they cache.
 */
public final class SeekbarDelegate {
    /**
     * Debug logging of the dialogs, on when the "VDialog" tag is loggable at debug level.
     */
    public static final boolean isDebug = Log.isLoggable("VDialog", Log.DEBUG);
    /**
     * Whether dialog layouts follow configuration changes.
     */
    public static boolean enabled = true;
    public static boolean productVersionChecked;
    public static boolean productVersionMatched;
    public static boolean springInterpolatorChecked;
    public static boolean springInterpolatorSupported;

    private SeekbarDelegate() {
    }

    public static boolean isPad(Context context) {
        return ScreenUtils.isTabletDevice();
    }

    public static boolean isFoldable(Context context) {
        return ScreenUtils.isFoldableDevice();
    }

    /**
     * Spring window animations follow the system animator scale: off when animations are off.
     */
    public static boolean isSpringAnimationEnabled(Context context) {
        // A missing setting reads as 1.0, so animations count as on. Only a scale of exactly 0
        // turns spring animations off.
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0F) != 0.0F;
    }

    /**
     * Buttons sit compactly while the window shares the screen in a split layout.
     */
    public static boolean isCompact(Context context) {
        // Compactness is exactly the split-layout answer; nothing else is consulted.
        return isSplitLayout(context);
    }

    public static boolean isSplitLayout(Context context) {
        return SplitLayoutChecker.isSplitLayout(context);
    }

    /**
     * Dialog text takes the system's dialog text color when the system framework defines one.
     */
    public static boolean useSystemTextColor(Context context) {
        // getIdentifier returns 0 when no such resource exists, so any nonzero id means the color
        // is defined.
        return context.getResources().getIdentifier("dialog_text_color", "color", "vivo") != 0;
    }
}
