/*
 * Applies each frame of a progress animation to one of three seek bar types, with the same mode
 * mapping as ProgressAnimatorListener: 0 for BaseVigourSeekbar, 1 for VGearSeekBar, any other
 * value for VigourSeekBarImpl. The animated value must be a Float; it is rounded to an int
 * progress and passed, together with the rounded endValue, to the toast methods. Mode 0 also
 * vibrates and clears isStickAnimRunning on a frame whose value equals endValue exactly.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AbstractVSeekbar target;
    public final float endValue;
    public final int mode;

    public ProgressAnimatorUpdateListener(AbstractVSeekbar target, float f, int i) {
        this.mode = i;
        this.target = target;
        this.endValue = f;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ((BaseVigourSeekbar) this.target).setProgressInternal(Math.round(floatValue), false);
                ((BaseVigourSeekbar) this.target).triggerToast(Math.round(this.endValue), Math.round(floatValue));
                if (floatValue == this.endValue) {
                    // Vibration needs sticking allowed, the vibrator enabled and a vibrator
                    // present.
                    if (((BaseVigourSeekbar) this.target).allowStickTo && ((BaseVigourSeekbar) this.target).enableVibrator && ((BaseVigourSeekbar) this.target).mVibrator != null) {
                        ((BaseVigourSeekbar) this.target).vibrate();
                    }
                    ((BaseVigourSeekbar) this.target).isStickAnimRunning = false;
                    return;
                }
                return;
            }
            case 1: {
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // With touch exploration on, each frame sets the drawable level and thumb position
                // directly instead of going through applyProgress.
                if (((VGearSeekBar) this.target).accessibilityManager.isEnabled() && ((VGearSeekBar) this.target).accessibilityManager.isTouchExplorationEnabled()) {
                    Drawable currentDrawableCompat = ((VGearSeekBar) this.target).getCurrentDrawableCompat();
                    if (currentDrawableCompat instanceof LayerDrawable) {
                        LayerDrawable layerDrawable = (LayerDrawable) currentDrawableCompat;
                        // The layer with android.R.id.progress receives the level when present;
                        // otherwise the whole drawable does.
                        currentDrawableCompat = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                        if (currentDrawableCompat == null) {
                            currentDrawableCompat = ((VGearSeekBar) this.target).getCurrentDrawableCompat();
                        }
                    }
                    float scale = ((VGearSeekBar) this.target).getScale(floatValue2);
                    if (currentDrawableCompat != null) {
                        // Drawable levels run from 0 to 10000, so a scale of 0.25 gives level
                        // 2500.
                        currentDrawableCompat.setLevel((int) (scale * 10000.0f));
                    } else {
                        ((VGearSeekBar) this.target).invalidate();
                    }
                    Drawable drawable = ((VGearSeekBar) this.target).mThumb;
                    if (drawable != null) {
                        ((VGearSeekBar) this.target).setStretchThumbPos(((VGearSeekBar) this.target).getWidth(), drawable, scale, Integer.MIN_VALUE);
                        ((VGearSeekBar) this.target).invalidate();
                    }
                } else {
                    VGearSeekBar.applyProgress(((VGearSeekBar) this.target), Math.round(floatValue2));
                }
                ((VGearSeekBar) this.target).showToastAtPosition(Math.round(this.endValue), Math.round(floatValue2));
                return;
            }
            default: {
                VigourSeekBarImpl vigourSeekBarImpl = (VigourSeekBarImpl) this.target;
                // The animated value is read and rounded twice, once for the progress and once for
                // the toast; both reads return the same value within one frame.
                vigourSeekBarImpl.setProgressInternal(Math.round(((Float) valueAnimator.getAnimatedValue()).floatValue()), false);
                vigourSeekBarImpl.triggerToast(Math.round(this.endValue), Math.round(((Float) valueAnimator.getAnimatedValue()).floatValue()));
                return;
            }
        }
    }
}
