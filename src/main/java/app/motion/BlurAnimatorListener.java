/*
 * Listener attached to one blur animator. It records a cancellation and, on the end of an
 * uncancelled run, clears the render's animator reference and tells the callback.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.threedimensional.render.ThreeDimensionalRender;
import task.TaskCallback;

/**
 * Ends a blur fade of ThreeDimensionalRender: when the animation runs to its end, the animator is
 * dropped from the blur state and callback continues the transition. A cancelled fade (replaced by
 * a newer one or stopped on destroy) does not call back.
 */
public final class BlurAnimatorListener extends AnimatorListenerAdapter {
    public final ThreeDimensionalRender render;
    public final TaskCallback callback;
    /**
     * Needed because Android calls onAnimationEnd after onAnimationCancel as well; this flag tells
     * a finished run from a cancelled one.
     */
    public boolean cancelled;

    public BlurAnimatorListener(ThreeDimensionalRender render, TaskCallback callback) {
        this.render = render;
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        BlurAnimationCtrl ctrl = render.blurState;
        // Clears the field only when it still points at this animation, so a newer fade that has
        // already replaced it is kept.
        if (ctrl != null && ctrl.animator == animation) {
            ctrl.animator = null;
        }
        callback.onAnimationFinished();
    }
}
