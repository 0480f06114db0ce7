// Stand-in for a theme helper of the maker's UI kit (com.torviria.core.utils): global theme, night mode and
// resource lookups, answered from KitSupport.
package com.torviria.core.utils;

import android.content.Context;

public final class AccessibleProgressBar {
    private AccessibleProgressBar() {
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return KitSupport.globalThemeApplied();
    }

    public static boolean isNightMode(Context context) {
        return KitSupport.isNightMode(context);
    }

    public static boolean isSystemThemeApplied(Context context) {
        return KitSupport.globalThemeApplied();
    }

    public static int getIdentifier(Context context, String name, String type, String packageName) {
        return KitSupport.getIdentifier(context, name, type, packageName);
    }
}
