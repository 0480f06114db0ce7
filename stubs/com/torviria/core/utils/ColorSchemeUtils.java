// Stand-in for the maker's UI kit class com.torviria.core.utils.ColorSchemeUtils: the ROM's colour scheme
// (system colour on/off, colour and fillet levels) and palette helpers, from KitSupport.
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Color;

public final class ColorSchemeUtils {
    public static boolean enabledFlag = KitSupport.systemColorEnabled();
    public static int colorLevel;
    public static int filletLevel = KitSupport.radiusLevel();

    private ColorSchemeUtils() {
    }

    public static void refreshState() {
        enabledFlag = KitSupport.systemColorEnabled();
        filletLevel = KitSupport.radiusLevel();
        colorLevel = enabledFlag ? 1 : 0;
    }

    public static void applyColorUpdate(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int mode) {
        KitSupport.dispatchSystemColor(context, follow, callback);
    }

    public static int resolveFilletSize(Context context, int kind, boolean follow, int defaultLevel) {
        return DimenUtils.resolveDimen(context, kind, follow, defaultLevel);
    }

    /**
     * A vibrant palette has a saturated main tone (index 2): saturation above a half.
     */
    public static boolean isVibrantPalette(int[] colors) {
        if (colors == null || colors.length < 3) {
            return false;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(colors[2], hsv);
        return hsv[1] > 0.5f;
    }

    public static int invertColor(int color) {
        return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    /** The accent as the ROM shows it: with the system colour on, the system colour replaces it. */
    public static int adjustAccent(int color) {
        int system = KitSupport.systemColor();
        return system != -1 ? system : color;
    }
}
