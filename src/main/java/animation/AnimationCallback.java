/*
 * A single end notification with no value and no cancel flag.
 */
package animation;

/**
 * Told when an animation step has run to its end; an AnimationConfig calls it after its last
 * frame.
 */
public interface AnimationCallback {
    void onAnimationEnd();
}
