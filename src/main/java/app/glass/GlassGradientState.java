/*
 * Holds a glass gradient's rectangle size, orientation and arc ranges.
 */
package app.glass;

public final class GlassGradientState {
    public float rectWidth;
    public float rectHeight;
    public boolean portrait;
    public float visibleArcMax;
    public float visibleArcMin;
    public final float[] lengthRatioRange = new float[2];
    public final TransitionRange ranges = new TransitionRange();

    /**
     * Angle clockwise from the +y axis, rounded to whole degrees: (0,1) gives 0, (1,0) gives 90,
     * and (-1,0) gives 270.
     */
    public static float computeAngle(float centerX, float centerY) {
        float angle = (90.0f - (float) Math.toDegrees(Math.atan2(centerY, centerX))) % 360.0f;
        if (angle < 0.0f) {
            angle += 360.0f;
        }
        return Math.round(angle);
    }
}
