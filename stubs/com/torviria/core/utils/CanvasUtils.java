// Stand-in for the maker's UI kit class com.torviria.core.utils.CanvasUtils: the ROM's Canvas.drawG2RoundRect
// (a smooth-corner round rect) looked up once by the callers, and whether a radius suits it.
package com.torviria.core.utils;

import java.lang.reflect.Method;

public final class CanvasUtils {
    /** Canvas.drawG2RoundRect(float, float, float, float, float[], Paint) of the ROM; null off the ROM. */
    public static Method drawG2RoundRectMethod;

    private CanvasUtils() {
    }

    /** A smooth corner needs the radius to fit in half of each side. */
    public static boolean isRadiusSupported(float radius, int width, int height) {
        return radius > 0.0f && radius * 2.0f <= width && radius * 2.0f <= height;
    }
}
