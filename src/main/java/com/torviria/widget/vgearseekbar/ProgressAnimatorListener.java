/*
 * Finishes a progress animation for one of three seek bar types chosen by mode: 0 casts the target
 * to BaseVigourSeekbar, 1 to VGearSeekBar, and any other value to VigourSeekBarImpl, so the target
 * must match its mode or the cast throws. endValue is the animation's final progress and is
 * rounded before it is applied. Cancel and end both commit endValue and release the tracking
 * state. For mode 1 and the default mode, the target's immediate-change flag decides whether the
 * stop callback comes at start or at end.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;

public final class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final AbstractVSeekbar target;
    public final float endValue;
    /**
     * Selects both the cast and the behaviour in every callback.
     */
    public final int mode;

    public ProgressAnimatorListener(AbstractVSeekbar target, float f, int i) {
        this.mode = i;
        this.target = target;
        this.endValue = f;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0: {
                ((BaseVigourSeekbar) this.target).setProgressInternal(Math.round(this.endValue), true, false, false);
                ((BaseVigourSeekbar) this.target).isStickAnimRunning = false;
                return;
            }
            case 1: {
                ((VGearSeekBar) this.target).updateProgressWithStick(Math.round(this.endValue), true, false, true, !((VGearSeekBar) this.target).isProgressChangeImmediate);
                ((VGearSeekBar) this.target).onStopTrackingTouch();
                // The toast is dismissed only when a touch press started the animation; both flags
                // are then cleared so the next gesture starts fresh.
                if (((VGearSeekBar) this.target).isPressedByTouch) {
                    ((VGearSeekBar) this.target).dismissToast();
                }
                ((VGearSeekBar) this.target).isPressedByTouch = false;
                ((VGearSeekBar) this.target).isSkipStopCallback = false;
                return;
            }
            default: {
                ((VigourSeekBarImpl) this.target).setProgressInternal(Math.round(this.endValue), true, false, true);
                ((VigourSeekBarImpl) this.target).onStopTrackingTouch();
                return;
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0: {
                ((BaseVigourSeekbar) this.target).setProgressInternal(Math.round(this.endValue), true, false, false);
                ((BaseVigourSeekbar) this.target).isStickAnimRunning = false;
                return;
            }
            case 1: {
                ((VGearSeekBar) this.target).updateProgressWithStick(Math.round(this.endValue), true, false, true, !((VGearSeekBar) this.target).isProgressChangeImmediate);
                // With immediate change on, onAnimationStart has already sent the stop callback,
                // so it is not repeated here.
                if (!((VGearSeekBar) this.target).isProgressChangeImmediate) {
                    ((VGearSeekBar) this.target).onStopTrackingTouch();
                }
                if (((VGearSeekBar) this.target).isPressedByTouch) {
                    ((VGearSeekBar) this.target).dismissToast();
                }
                ((VGearSeekBar) this.target).isPressedByTouch = false;
                ((VGearSeekBar) this.target).isSkipStopCallback = false;
                return;
            }
            default: {
                VigourSeekBarImpl vigourSeekBarImpl = (VigourSeekBarImpl) this.target;
                // The default mode splits the same way: the value and stop callback are applied
                // here only when mProgressChangeImmediately did not apply them at start.
                if (!vigourSeekBarImpl.mProgressChangeImmediately) {
                    vigourSeekBarImpl.setProgressInternal(Math.round(this.endValue), true, false, true);
                    vigourSeekBarImpl.onStopTrackingTouch();
                    return;
                }
                return;
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                return;
            case 1: {
                ((VGearSeekBar) this.target).isSkipStopCallback = true;
                if (((VGearSeekBar) this.target).isProgressChangeImmediate) {
                    VGearSeekBar vGearSeekBar = (VGearSeekBar) this.target;
                    ProgressCallback progressCallback = vGearSeekBar.mOnSeekBarChangeListener;
                    // The listener is called only when currentTick differs from the last reported
                    // tick or callbacks are forced; lastCallbackProgress stores a tick index, not
                    // a progress value.
                    if (progressCallback != null && (vGearSeekBar.lastCallbackProgress != vGearSeekBar.currentTick || vGearSeekBar.isForceSeekbarChangeCallback)) {
                        vGearSeekBar.lastCallbackProgress = vGearSeekBar.currentTick;
                        // The cast truncates endValue here, while the other paths round it.
                        progressCallback.onProgressUpdate((int) this.endValue, true);
                    }
                    ((VGearSeekBar) this.target).onStopTrackingTouch();
                    return;
                }
                return;
            }
            default: {
                VigourSeekBarImpl vigourSeekBarImpl = (VigourSeekBarImpl) this.target;
                if (vigourSeekBarImpl.mProgressChangeImmediately) {
                    vigourSeekBarImpl.setProgressInternal(Math.round(this.endValue), true, false, true);
                    vigourSeekBarImpl.onStopTrackingTouch();
                    return;
                }
                return;
            }
        }
    }
}
