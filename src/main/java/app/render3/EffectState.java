/*
 * Mutable visibility, 2D transform and alpha values, with no behaviour of their own.
 */
package app.render3;

public final class EffectState {
    public boolean visible;

    // transformation
    public float rotation;
    public float shear;
    public float translateX;
    public float translateY;
    public float scaleX;
    public float scaleY;
    public float alpha;
}
