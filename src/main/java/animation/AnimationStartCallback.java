/*
 * Narrows StartListener to light effects and adds no method of its own.
 */
package animation;

import app.anim.listener.StartListener;

/**
 * Told when an animation of a light effect starts, before its first progress.
 */
public interface AnimationStartCallback extends StartListener {
    void onStart();
}
