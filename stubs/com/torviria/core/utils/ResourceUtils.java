// Stand-in for the maker's UI kit class com.torviria.core.utils.ResourceUtils: resource lookups by name and
// the global theme's resource in place of the kit's own.
package com.torviria.core.utils;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int getIdentifier(Context context, String name, String type, String packageName) {
        return KitSupport.getIdentifier(context, name, type, packageName);
    }

    public static int getThemeResId(Context context, int defaultId, boolean applyGlobalTheme, String themeName, String type) {
        return GlobalThemeUtils.getGlobalThemeId(context, defaultId, applyGlobalTheme, themeName, type);
    }
}
