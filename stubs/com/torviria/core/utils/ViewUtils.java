// Stand-in for the maker's UI kit class com.torviria.core.utils.ViewUtils: the ROM's view night mode, screen
// width and the kit's anti-aliased canvas filter.
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setNightMode(int mode, View view) {
        KitSupport.setNightMode(mode, view);
    }

    public static void applyViewState(int mode, View view) {
        KitSupport.setNightMode(mode, view);
    }

    public static int getScreenWidth(Context context) {
        return KitSupport.screenWidth(context);
    }

    public static void setCanvasFilter(Canvas canvas) {
        CanvasDrawUtils.prepareCanvas(canvas);
    }
}
