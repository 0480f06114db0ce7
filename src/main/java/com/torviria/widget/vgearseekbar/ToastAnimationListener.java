/*
 * Places and reveals a seek bar's toast view as an animation starts, and keeps it visible when the
 * animation ends. Mode 0 works on a BaseVigourSeekbar, any other mode on a VGearSeekBar. The
 * stored location array is handed to the target's resetToastParam.
 */
package com.torviria.widget.vgearseekbar;

import android.view.View;
import android.view.animation.Animation;

public final class ToastAnimationListener implements Animation.AnimationListener {

    public final int mode;

    public final AbstractVSeekbar target;

    /**
     * Held by reference, so values written into the array before the animation starts are the ones
     * resetToastParam receives.
     */
    public final int[] location;

    public ToastAnimationListener(AbstractVSeekbar target, int[] location, int mode) {
        this.mode = mode;
        this.target = target;
        this.location = location;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0 -> {
                BaseVigourSeekbar j_ = (BaseVigourSeekbar) target;
                // The position is reset before the view is made visible.
                j_.resetToastParam(location);
                j_.mToastView.setVisibility(View.VISIBLE);
            }
            default -> {
                VGearSeekBar gear = (VGearSeekBar) target;
                gear.resetToastParam(location);
                gear.mToastView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0 -> {
                BaseVigourSeekbar j_ = (BaseVigourSeekbar) target;
                j_.mToastView.setVisibility(View.VISIBLE);
            }
            default -> {
                VGearSeekBar gear = (VGearSeekBar) target;
                gear.mToastView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    private void onToastShown(Animation animation) {}

    private void onToastHidden(Animation animation) {}
}
