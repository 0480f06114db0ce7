/*
 * Called from AnimationConfig.step with the fraction after any reversal.
 */
package animation;

/**
 * Told the animated fraction (0 to 1, after the interpolator) on every frame of an animation.
 */
public interface AnimationUpdateCallback {
    void onAnimationUpdate(float fraction);
}
