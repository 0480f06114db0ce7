/*
 * Drives a tick seekbar from a ValueAnimator by kind: kind 0 grows the thumb from its base size by
 * startValue times the animated fraction, while any other kind applies the rounded value as
 * progress on a VGearSeekBar and shows the toast for it.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;

public final class TickAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final AbstractTickSeekbar target;
    public final int startValue;
    public final int kind;

    public TickAnimatorUpdater(AbstractTickSeekbar target, int startValue, int kind) {
        this.kind = kind;
        this.target = target;
        this.startValue = startValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                float fraction = (Float)animation.getAnimatedValue();
                // The target must be an AnimatedGearSeekBarBase for kind 0 and a VGearSeekBar for
                // any other kind.
                AnimatedGearSeekBarBase seekbar = (AnimatedGearSeekBarBase) target;
                if (seekbar.mThumb != null) {
                    // Adds to the base size each frame rather than to the current size, e.g. base
                    // 40, startValue 12, fraction 0.25 gives 43.
                    seekbar.mCurrentThumbWidth = seekbar.mThumbWidth + (int)((float)startValue * fraction);
                    seekbar.mCurrentThumbHeight = seekbar.mThumbHeight + (int)((float)startValue * fraction);
                }
                seekbar.updateThumbAndTrackPos(seekbar.getWidth(), seekbar.getHeight());
                break;
            }
            default: {
                float value = (Float)animation.getAnimatedValue();
                VGearSeekBar seekbar = (VGearSeekBar) target;
                VGearSeekBar.applyProgress(seekbar, Math.round(value));
                seekbar.showToastAtPosition(Math.round(startValue), Math.round(value));
                break;
            }
        }
    }
}
