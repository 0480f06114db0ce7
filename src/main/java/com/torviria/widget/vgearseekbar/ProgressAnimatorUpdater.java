/*
 * Drives a seekbar from a ValueAnimator in one of two ways chosen by kind: kind 0 shrinks the
 * thumb back toward its base size and lays out thumb and track again, while any other kind rounds
 * the animated value to a progress and moves the thumb to the current scale.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;

/**
 * ValueAnimator 更新监听器：kind 为 0 时回缩 thumb 尺寸，否则按动画值更新进度。
 */
public final class ProgressAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final AnimatedGearSeekBarBase seekbar;

    public ProgressAnimatorUpdater(AnimatedGearSeekBarBase seekbar, int kind) {
        this.kind = kind;
        this.seekbar = seekbar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0: {
                float fraction = (Float)animation.getAnimatedValue();
                AnimatedGearSeekBarBase seekbar = this.seekbar;
                if (seekbar.mThumb != null) {
                    // Each frame subtracts a fraction of the remaining gap from the
                    // already-updated size, so the shrink compounds, e.g. current 60, base 40,
                    // fraction 0.5 gives 50; at fraction 1 it lands exactly on the base.
                    seekbar.mCurrentThumbWidth = seekbar.mCurrentThumbWidth - (int)((float)(seekbar.mCurrentThumbWidth - seekbar.mThumbWidth) * fraction);
                    seekbar.mCurrentThumbHeight = seekbar.mCurrentThumbHeight - (int)((float)(seekbar.mCurrentThumbHeight - seekbar.mThumbHeight) * fraction);
                }

                seekbar.updateThumbAndTrackPos(seekbar.getWidth(), seekbar.getHeight());
                break;
            }
            default: {
                // Rounds to the nearest integer, e.g. 37.6 becomes 38.
                int progress = Math.round(((Float)animation.getAnimatedValue()).floatValue());
                AnimatedGearSeekBarBase seekbar = this.seekbar;
                seekbar.setProgress(progress);
                int width = seekbar.getWidth();
                seekbar.getThumb();
                seekbar.positionThumb(seekbar.getScale(), width, Integer.MIN_VALUE);
                break;
            }
        }
    }
}
