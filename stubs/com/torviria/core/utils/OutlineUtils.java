// Stand-in for the maker's UI kit class com.torviria.core.utils.OutlineUtils: a round-rect outline of a view's size.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;

public final class OutlineUtils {
    private OutlineUtils() {
    }

    public static void setRoundRectOutline(Outline outline, int width, int height, float radius, View view) {
        outline.setRoundRect(0, 0, width, height, radius);
    }
}
