// Stand-in for the maker's UI kit helper com.torviria.core.utils.j_2 (global themes): whether one is
// applied and the resource ids it maps, through the kit's GlobalThemeUtils.
package com.torviria.core.utils;

import android.content.Context;

public final class j_2 {
    private j_2() {
    }

    public static boolean e(Context context) {
        return GlobalThemeUtils.isApplyGlobalTheme(context);
    }

    public static int c(Context context, int defaultId, boolean applyGlobalTheme, String themeName, String type) {
        return GlobalThemeUtils.getGlobalThemeId(context, defaultId, applyGlobalTheme, themeName, type);
    }

    public static int d(Context context, String name, String type, String packageName) {
        return GlobalThemeUtils.getIdentifier(context, name, type, packageName);
    }
}
