// Stand-in for the maker's UI kit class com.torviria.core.utils.VersionUtils: records the kit version a view was built with.
package com.torviria.core.utils;

import android.view.View;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static void registerVersion(View view, boolean enabled, String version) {
        KitSupport.markView(view, enabled, version);
    }

    public static void setComponentVersion(View view, boolean enabled, String version) {
        KitSupport.markView(view, enabled, version);
    }
}
