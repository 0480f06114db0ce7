// Stand-in for the maker's UI kit class com.torviria.core.utils.ThemeColorUtils: the main theme colour (the
// ROM's system colour when there is one, else the theme's accent), its night form, and the ROM's radius level.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public final class ThemeColorUtils {
    public static int systemColor = KitSupport.systemColor();
    public static int radiusLevel = KitSupport.radiusLevel();

    private ThemeColorUtils() {
    }

    public static void refreshSystemValues() {
        systemColor = KitSupport.systemColor();
        radiusLevel = KitSupport.radiusLevel();
    }

    public static int getSystemColor(Context context) {
        int color = KitSupport.systemColor();
        return color != -1 ? color : getThemeColor(context);
    }

    public static int getMainThemeColor(Context context) {
        return getSystemColor(context);
    }

    /** The theme's accent colour (android:colorAccent). */
    public static int getThemeColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.BLUE);
        } finally {
            a.recycle();
        }
    }

    public static void setSystemColor(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int mode) {
        KitSupport.dispatchSystemColor(context, follow, callback);
    }

    /** The night form of a colour: the same hue, its lightness lowered by a fifth. */
    public static int toNightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Whether the palette's main tone (index 2) is light, so text on it should be dark. */
    public static boolean isLightColor(int[] colors) {
        if (colors == null || colors.length < 3) {
            return false;
        }
        int c = colors[2];
        double luminance = (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)) / 255.0;
        return luminance > 0.5;
    }
}
