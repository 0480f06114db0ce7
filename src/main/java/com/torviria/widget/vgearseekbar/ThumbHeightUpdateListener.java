/*
 * Animates the track height and the thumb height of a seek bar frame by frame, then re-lays both
 * out through updateThumbAndTrackPos. Modes 0 and 1 grow from minHeight and the original thumb's
 * intrinsic height toward maxHeight, differing only in the cast; any other mode shrinks from
 * mAnimEndHeight and mAnimEndThumbHeight back to minHeight and the intrinsic height. The animated
 * Float is a fraction used for linear interpolation, and results are truncated to int.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;

public final class ThumbHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AbstractVSeekbar target;
    public final int mode;

    public ThumbHeightUpdateListener(AbstractVSeekbar target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                AbstractVSeekbar abstractVSeekbar = ((BaseVigourSeekbar) this.target);
                int minHeight = abstractVSeekbar.minHeight;
                // minHeight 8, maxHeight 20 and fraction 0.5 give 8 + 0.5 * 12 = 14.
                abstractVSeekbar.currentHeight = (int) (minHeight + (floatValue * (abstractVSeekbar.maxHeight - minHeight)));
                AbstractVSeekbar abstractVSeekbar2 = ((BaseVigourSeekbar) this.target);
                int intrinsicHeight = abstractVSeekbar2.mOriginThumb.getIntrinsicHeight();
                // The thumb also ends at maxHeight, so at fraction 1 the track and the thumb reach
                // the same height.
                abstractVSeekbar2.mCurrentThumbHeight = (int) (intrinsicHeight + (floatValue * (abstractVSeekbar2.maxHeight - abstractVSeekbar2.mOriginThumb.getIntrinsicHeight())));
                AbstractVSeekbar abstractVSeekbar3 = ((BaseVigourSeekbar) this.target);
                // The re-layout runs every frame because updateThumbAndTrackPos reads
                // mCurrentThumbHeight to place the thumb.
                abstractVSeekbar3.updateThumbAndTrackPos(abstractVSeekbar3.getWidth(), ((BaseVigourSeekbar) this.target).getHeight());
                return;
            }
            case 1: {
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Same as mode 0; the cast requires the target to be a VGearSeekBar.
                AbstractVSeekbar abstractVSeekbar4 = ((VGearSeekBar) this.target);
                int minHeight = abstractVSeekbar4.minHeight;
                abstractVSeekbar4.currentHeight = (int) (minHeight + (floatValue2 * (abstractVSeekbar4.maxHeight - minHeight)));
                AbstractVSeekbar abstractVSeekbar5 = ((VGearSeekBar) this.target);
                int intrinsicHeight2 = abstractVSeekbar5.mOriginThumb.getIntrinsicHeight();
                abstractVSeekbar5.mCurrentThumbHeight = (int) (intrinsicHeight2 + (floatValue2 * (abstractVSeekbar5.maxHeight - abstractVSeekbar5.mOriginThumb.getIntrinsicHeight())));
                AbstractVSeekbar abstractVSeekbar6 = ((VGearSeekBar) this.target);
                abstractVSeekbar6.updateThumbAndTrackPos(abstractVSeekbar6.getWidth(), ((VGearSeekBar) this.target).getHeight());
                return;
            }
            default: {
                float floatValue3 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                AbstractVSeekbar abstractVSeekbar7 = this.target;
                int startHeight = abstractVSeekbar7.mAnimEndHeight;
                // Reverse direction: fraction 0 gives the recorded end heights and 1 returns to
                // minHeight, so mAnimEndHeight 20, minHeight 8 and fraction 0.25 give 20 - 3 = 17.
                abstractVSeekbar7.currentHeight = (int) (startHeight + (floatValue3 * (abstractVSeekbar7.minHeight - startHeight)));
                AbstractVSeekbar abstractVSeekbar8 = this.target;
                int startThumbHeight = abstractVSeekbar8.mAnimEndThumbHeight;
                // The thumb returns to the original thumb's intrinsic height at fraction 1.
                abstractVSeekbar8.mCurrentThumbHeight = (int) (startThumbHeight + (floatValue3 * (abstractVSeekbar8.mOriginThumb.getIntrinsicHeight() - abstractVSeekbar8.mAnimEndThumbHeight)));
                AbstractVSeekbar abstractVSeekbar9 = this.target;
                abstractVSeekbar9.updateThumbAndTrackPos(abstractVSeekbar9.getWidth(), this.target.getHeight());
                return;
            }
        }
    }
}
