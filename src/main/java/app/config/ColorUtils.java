/*
 * Two factories build curve configs. cubicBezier fills only curveType and controlPoints, and
 * spring fills only curveType and the three spring values. Every other field keeps its default, a
 * null array or zero floats.
 */
package app.config;

/**
 * An easing curve of the touch light, as its config describes it: curveType 1 is a cubic Bezier
 * through the four controlPoints, curveType 2 a spring given by mass (its duration, in seconds),
 * stiffness (its bounce) and steps (output steps, 0 for a smooth curve).
 */
public final class ColorUtils {
    public int curveType;
    public float[] controlPoints;
    public float mass;
    public float stiffness;
    public float steps;

    public static ColorUtils cubicBezier(float x1, float y1, float x2, float y2) {
        ColorUtils curve = new ColorUtils();
        curve.curveType = 1;
        // Stored as x1, y1, x2, y2: two points only; the curve's start and end points are not
        // kept.
        curve.controlPoints = new float[]{x1, y1, x2, y2};
        return curve;
    }

    public static ColorUtils spring(float mass, float stiffness, float steps) {
        ColorUtils curve = new ColorUtils();
        curve.curveType = 2;
        curve.mass = mass;
        curve.stiffness = stiffness;
        curve.steps = steps;
        return curve;
    }
}
