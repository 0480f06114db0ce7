// Stand-in for the maker's UI kit class com.torviria.core.utils.CanvasUtils: the ROM's Canvas.drawG2RoundRect
// (a smooth-corner round rect) looked up once by the callers, and whether a radius suits it.
package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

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

    /** A rect from (left, 0) to (right, bottom) with all four corners rounded by radius. */
    public static Path createRoundRectPath(float left, float right, float bottom, int radius) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, 0.0f, right, bottom), radius, radius, Path.Direction.CW);
        return path;
    }

    /**
     * A rect whose corners are rounded only where asked (left-top, right-top, right-bottom,
     * left-bottom). The given path is reset and reused; null makes a new one.
     */
    public static Path createCornerRoundRectPath(Path path, float left, float top, float right, float bottom, int radius,
                                                 boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        Path out = path != null ? path : new Path();
        out.reset();
        float lt = leftTop ? radius : 0.0f;
        float rt = rightTop ? radius : 0.0f;
        float rb = rightBottom ? radius : 0.0f;
        float lb = leftBottom ? radius : 0.0f;
        out.addRoundRect(new RectF(left, top, right, bottom), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        return out;
    }
}
