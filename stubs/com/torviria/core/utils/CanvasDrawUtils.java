// Stand-in for the maker's UI kit class com.torviria.core.utils.CanvasDrawUtils: readies a canvas for the
// kit's drawing with anti-aliased, filtered bitmaps.
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public final class CanvasDrawUtils {
    private static final PaintFlagsDrawFilter FILTER =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private CanvasDrawUtils() {
    }

    public static void prepareCanvas(Canvas canvas) {
        canvas.setDrawFilter(FILTER);
    }

    /**
     * The ROM's Canvas.setNightMode(int), which tells the canvas how to treat the night theme.
     * Off the ROM the method is absent and nothing happens.
     */
    public static void setNightMode(Canvas canvas, int mode) {
        try {
            Canvas.class.getMethod("setNightMode", int.class).invoke(canvas, mode);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not the maker's ROM
        }
    }
}
