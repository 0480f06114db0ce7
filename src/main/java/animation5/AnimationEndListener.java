/*
 * Callback interface for the end of an animation, told whether the animation finished.
 */
package animation5;

public interface AnimationEndListener {
    void onAnimationEnd(boolean finished);
}
