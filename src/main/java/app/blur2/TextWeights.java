/*
 * Holds a shared table of four ascending float weights, starting at zero.
 */
package app.blur2;

public abstract class TextWeights {
    public static final float[] weights = new float[]{0f, 0.265f, 0.476f, 0.765f};
}
