/*
 * Single no-argument callback; unlike the animation.spring listener of the same name, it receives
 * no animation, value or velocity.
 */
package animation3;

/**
 * Told once when a timed animation sequence has run through all its steps.
 */
public interface AnimationEndListener {
    void onAnimationEnd();
}
