/*
 * One method with no arguments, called on every advanced frame and not only at the end.
 */
package animation;

/**
 * Frame callback of a light effect's animation dispatcher: told on each frame the effect's
 * animations advanced, so the effect's view can be redrawn.
 */
public interface AnimationEndListener {
    void onFrame();
}
