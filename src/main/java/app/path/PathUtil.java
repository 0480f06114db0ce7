/*
 * Static path helpers used by the light effects. addCornerRoundRect builds a rounded rectangle in
 * which each corner can be left square. sampleEvenly walks every contour of a path with
 * PathMeasure and appends evenly spaced points to a caller's list; the two aliases of each helper
 * only delegate.
 */
package app.path;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.util.List;

/**
 * Path helpers of the light effects: rounded rectangles with chosen corners, and points taken at
 * even distances along a path.
 */
public final class PathUtil {
    /** Scratch bounds for callers on the drawing thread. */
    public static final RectF tempBounds = new RectF();

    /**
     * Private so that the class can never be instantiated.
     */
    private PathUtil() {
    }

    /**
     * Adds a clockwise rectangle whose corners are rounded by radius only where the flag is set:
     * top left, top right, bottom right, bottom left.
     */
    public static void addCornerRoundRect(Path path, float left, float top, float right, float bottom, float radius,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // A radius is applied only where its flag is set; a cleared flag gives a square corner.
        float tl = topLeft ? radius : 0.0f;
        float tr = topRight ? radius : 0.0f;
        float br = bottomRight ? radius : 0.0f;
        float bl = bottomLeft ? radius : 0.0f;
        // Android reads the array as x and y radius pairs in the order top left, top right, bottom
        // right, bottom left, which is why each value appears twice.
        path.addRoundRect(left, top, right, bottom, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
    }

    public static void addRoundRect(Path path, float left, float top, float right, float bottom, float radius,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        addCornerRoundRect(path, left, top, right, bottom, radius, topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * Appends x, y pairs (as Floats) of points every step px along each contour of the path,
     * starting at the contour's start; an open contour also gets its end point.
     */
    public static void sampleEvenly(Path path, List points, float step) {
        // false keeps open contours open, so their end point is not joined back to their start.
        PathMeasure measure = new PathMeasure(path, false);
        float[] position = new float[2];
        // PathMeasure starts on the first contour, and nextContour moves it on, returning false
        // after the last one.
        do {
            float length = measure.getLength();
            if (length <= 0.0f) {
                // In a do-while, continue jumps to the loop condition, so an empty contour is
                // skipped while the walk still advances to the next one.
                continue;
            }
            // step must be above zero for this loop to end. For a length of 10 and a step of 3,
            // points are taken at 0, 3, 6 and 9.
            for (float distance = 0.0f; distance < length; distance += step) {
                measure.getPosTan(distance, position, null);
                // The list is raw, so the floats are boxed and added as Floats, with x and y
                // alternating.
                points.add(position[0]);
                points.add(position[1]);
            }
            // A closed contour ends where it starts, so only an open one gets its end point, here
            // at 10 in the example above.
            if (!measure.isClosed()) {
                measure.getPosTan(length, position, null);
                points.add(position[0]);
                points.add(position[1]);
            }
        } while (measure.nextContour());
    }

    public static void samplePath(Path path, List points, float step) {
        sampleEvenly(path, points, step);
    }

    public static void samplePoints(Path path, List points, float step) {
        sampleEvenly(path, points, step);
    }
}
