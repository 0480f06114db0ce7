/*
 * A single callback with no arguments; it carries no animation details.
 */
package anim;

/**
 * Told when an animation starts.
 */
public interface AnimationListener {
    void onStart();
}
