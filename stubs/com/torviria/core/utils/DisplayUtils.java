// Stand-in for the maker's UI kit (com.torviria.core.utils.DisplayUtils): screen width and canvas setup.
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;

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
     * Readies a canvas for a widget's own colours. The maker's system recolours canvases in night
     * mode and the kit switches that off here; stock Android never recolours a canvas, so the
     * canvas is already ready and is left as it is.
     */
    public static void prepareCanvas(Canvas canvas) {
    }
}
