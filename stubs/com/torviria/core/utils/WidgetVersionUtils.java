// Stand-in for the maker's UI kit class com.torviria.core.utils.WidgetVersionUtils: records a widget's kit version.
package com.torviria.core.utils;

import android.view.View;

public final class WidgetVersionUtils {
    private WidgetVersionUtils() {
    }

    public static void markWidgetVersion(View view, boolean enabled, String version) {
        KitSupport.markView(view, enabled, version);
    }
}
