/*
 * A single callback with no arguments and no result.
 */
package ambient;

/**
 * Told once when an ambient-light animation has run to its end.
 */
public interface AnimationEndListener {
    void onAnimationEnd();
}
