// Stand-in for the maker's UI kit class com.torviria.core.utils.GlobalThemeUtils: whether the ROM's global
// theme is applied and the theme's resource to use in place of the kit's own (KitSupport).
package com.torviria.core.utils;

import android.content.Context;

public final class GlobalThemeUtils {
    private GlobalThemeUtils() {
    }

    public static boolean isGlobalThemeEnabled(Context context) {
        return KitSupport.globalThemeApplied();
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return KitSupport.globalThemeApplied();
    }

    public static int getIdentifier(Context context, String name, String type, String packageName) {
        return KitSupport.getIdentifier(context, name, type, packageName);
    }

    /**
     * The resource the global theme supplies under themeName in the ROM's "vivo" package, or defaultId
     * when no global theme applies or the theme lacks it.
     */
    public static int getGlobalThemeId(Context context, int defaultId, boolean applyGlobalTheme, String themeName, String type) {
        if (!applyGlobalTheme) {
            return defaultId;
        }
        int id = KitSupport.getIdentifier(context, themeName, type, "vivo");
        return id != 0 ? id : defaultId;
    }
}
