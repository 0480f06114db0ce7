/*
 * Runs when a pose spring ends. It always clears the helper's mFrameLoop, and it calls
 * onAnimationFinished on the callback only when the spring completed and a callback exists. kind
 * is stored for the caller's use and has no effect here.
 */
package spatial.motion;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;

import app.lifecycle.WaterEffectStrategy;

import task.TaskCallback;

/**
 * End of a 3D photo pose spring: the helper no longer holds it, and the caller is told when the
 * pose was reached (kind 0 after a move back to the start pose, kind 1 after a move to the zero
 * pose). A cancelled spring tells no one, since whoever cancelled it starts the next move.
 */
public final class EndCallback implements AnimationEndListener {
    public final WaterEffectStrategy helper;
    public final TaskCallback callback;
    public final int kind;

    public EndCallback(WaterEffectStrategy helper, TaskCallback callback, int kind) {
        this.helper = helper;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(FloatAnimation animation, boolean canceled, float value, float velocity) {
        // Cleared even on cancel, so the helper never keeps a spring that has ended.
        this.helper.mFrameLoop = null;
        if (!canceled && this.callback != null) {
            this.callback.onAnimationFinished();
        }
    }
}
