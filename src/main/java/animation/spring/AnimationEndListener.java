/*
 * The FloatAnimation argument lets one listener serve several animations and tell them apart.
 */
package animation.spring;

/**
 * Told once when a spring animation ends, whether it settled or was cancelled, with the value and
 * velocity it ended at.
 */
public interface AnimationEndListener {
    void onAnimationEnd(FloatAnimation animation, boolean canceled, float value, float velocity);
}
