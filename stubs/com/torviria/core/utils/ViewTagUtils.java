// Stand-in for the maker's UI kit class com.torviria.core.utils.ViewTagUtils: records a mark (version, role) on a view.
package com.torviria.core.utils;

import android.view.View;

public final class ViewTagUtils {
    private ViewTagUtils() {
    }

    public static void markView(View view, boolean enabled, String mark) {
        KitSupport.markView(view, enabled, mark);
    }
}
