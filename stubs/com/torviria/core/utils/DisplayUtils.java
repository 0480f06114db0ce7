// Stand-in for the maker's UI kit (com.torviria.core.utils.DisplayUtils): screen size, dp conversion, canvas setup.
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Width of the screen in pixels, from the context's display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Readies a canvas for a widget's own colours. The maker's system recolours canvases in night
     * mode and the kit switches that off here; stock Android never recolours a canvas, so the
     * canvas is already ready and is left as it is.
     */
    public static void prepareCanvas(Canvas canvas) {
    }
}
