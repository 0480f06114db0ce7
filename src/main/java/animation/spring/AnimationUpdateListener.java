/*
 * The value here is the spring's own value, not a 0-to-1 fraction.
 */
package animation.spring;

/**
 * Told the animated value after every frame of a spring animation.
 */
public interface AnimationUpdateListener {
    void onAnimationUpdate(float value);
}
