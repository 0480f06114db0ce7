/*
 * Listens to one segment animator and, on a normal end, undoes the state the run set up. cancelled
 * is latched by onAnimationCancel and never cleared. Android's Animator also calls onAnimationEnd
 * after a cancel, and the flag is what keeps that end from releasing or fading anything.
 * onAnimationEnd does not read kind, so any segment this listener is attached to runs the end
 * logic.
 */
package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import animation4.FadeState;
import animation4.FlashCardAnimationCtrl;
import app.wallpaper.IdSequence;
import app.wallpaper.RmsManager;

/**
 * Ends a flash card's simulated angle animation when its last segment (kind 1) finishes: the
 * resource handle taken for the host package at the start is released, the animator is dropped
 * and the effect fades out from its current intensity. A cancelled run does none of this, since
 * whoever cancelled it owns the state.
 */
public final class SimulatedAngleEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final FlashCardAnimationCtrl owner;
    public boolean cancelled;

    public SimulatedAngleEndListener(int kind, FlashCardAnimationCtrl owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
        // kind + 1 gives the 1-based segment number in the log; kind 1 logs seg2.
        com.bumptech.glide.e_2.logInfo("FlashCardAnimationCtrl", "simulateAngleAnimation: seg" + (kind + 1) + " cancelled");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (cancelled) {
            return;
        }
        IdSequence sequence = IdSequence.getInstance();
        // Reading mTimestamp, releasing it and resetting it happen under the instance's lock, so
        // other code locking the same instance sees either the old handle or -1.
        synchronized (sequence) {
            long handle = sequence.mTimestamp;
            // A handle of 0 or less, such as the -1 left after a release, means nothing is held,
            // so a second end does not release again.
            if (handle > 0L) {
                RmsManager.releaseRefreshRate(handle);
                sequence.mTimestamp = -1L;
            }
        }
        FlashCardAnimationCtrl ctrl = this.owner;
        ctrl.simulatedAnimator = null;
        ctrl.isReversing = false;
        // updateIntensity supplies the starting level, so the fade begins at the effect's present
        // intensity and runs to 0 over 500 ms.
        ctrl.startIntensityAnimation(FadeState.FADE_OUT, ctrl.updateIntensity(), 0.0f, 500L);
        com.bumptech.glide.e_2.logInfo("FlashCardAnimationCtrl", "simulateAngleAnimation: seg" + (kind + 1) + " done, fade out");
    }
}
