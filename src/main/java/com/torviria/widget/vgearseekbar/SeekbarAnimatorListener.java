/*
 * Ties a seekbar's progress animation to its tracking state: keepTracking is set while the
 * animation runs, and on end or cancel the progress snaps to the target, the listener hears it,
 * tracking stops and the animator is stripped of all its listeners.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SeekbarAnimatorListener extends AnimatorListenerAdapter {

    public final AnimatedGearSeekBarBase seekbar;

    public SeekbarAnimatorListener(AnimatedGearSeekBarBase seekbar) {
        this.seekbar = seekbar;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Rounds the target, e.g. 42.5 gives 43, and reports it as a user change.
        int position = Math.round(seekbar.mTargetProgress);
        seekbar.setProgress(position);
        if (seekbar.mOnSeekBarChangeListener != null) {
            seekbar.mOnSeekBarChangeListener.onProgressUpdate(position, true);
        }
        seekbar.onStopTrackingTouch();
        seekbar.keepTracking = false;
        seekbar.mAnimator.removeAllListeners();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int position = Math.round(seekbar.mTargetProgress);
        seekbar.setProgress(position);
        if (seekbar.mOnSeekBarChangeListener != null) {
            seekbar.mOnSeekBarChangeListener.onProgressUpdate(position, true);
        }
        // Only a finished animation vibrates; a cancelled one does not.
        seekbar.vibrate();
        seekbar.onStopTrackingTouch();
        seekbar.keepTracking = false;
        seekbar.mAnimator.removeAllListeners();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        seekbar.keepTracking = true;
    }
}
