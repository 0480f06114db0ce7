/*
 * Holds one precomputed float constant: two pi divided by the natural logarithm of 2.
 */
package app.anim.util;

public abstract class AnimationMath {
    public static final float twoPiOverLn2 = (float) (Math.PI * 2 / Math.log(2.0));
}
