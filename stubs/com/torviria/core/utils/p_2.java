// Stand-in for the maker's UI kit helper com.torviria.core.utils.p_2 (the ROM's system colours): the
// cached state (a night mode, d the system colour or -1, i the radius level) and the colour callbacks,
// all through the kit's shared core.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class p_2 {
    public static boolean a = isNightMode();
    public static int d = KitSupport.systemColor();
    public static int i = KitSupport.radiusLevel();

    private p_2() {
    }

    private static boolean isNightMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Re-reads the night mode, system colour and radius level. */
    public static void d() {
        a = isNightMode();
        d = KitSupport.systemColor();
        i = KitSupport.radiusLevel();
    }

    /** The ROM follows system colours. */
    public static boolean g() {
        return KitSupport.systemColorEnabled();
    }

    /** The main theme colour for the context. */
    public static int c(Context context) {
        return ThemeColorUtils.getSystemColor(context);
    }

    /** Whether the palette is the newer light-toned one (its main tone, index 2, is light). */
    public static boolean f(int[] colors) {
        return ThemeColorUtils.isLightColor(colors);
    }

    /** The night form of a colour. */
    public static int h(int color) {
        return ThemeColorUtils.toNightColor(color);
    }

    /** The disabled form of a colour: 30% of its alpha. */
    public static int a(int color) {
        return KitSupport.withAlpha(0.3f * (color >>> 24) / 255.0f, color);
    }

    public static void i(Context context, boolean follow, VThemeIconUtils.ISystemColorRom14 callback, int mode) {
        ThemeColorUtils.setSystemColor(context, follow, callback, mode);
    }
}
