/*
 * Finishes a toast's dismiss animation: when it ends, the target's dismissing flag is cleared and
 * the toast view is hidden. Mode 0 handles a BaseVigourSeekbar, any other mode a VGearSeekBar;
 * only the end callback does any work.
 */
package com.torviria.widget.vgearseekbar;

import android.view.View;
import android.view.animation.Animation;

public final class ToastDismissAnimationListener implements Animation.AnimationListener {

    public final int mode;

    public final AbstractVSeekbar target;

    public ToastDismissAnimationListener(AbstractVSeekbar target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0 -> {
                BaseVigourSeekbar j_ = (BaseVigourSeekbar) target;
                // The flag is cleared before the view is checked, so it is reset even when mode 0
                // has no toast view.
                j_.dismissAnimating = false;
                if (j_.mToastView != null) {
                    j_.mToastView.setTranslationX(j_.mToastView.getTranslationX());
                    j_.mToastView.setTranslationY(j_.mToastView.getTranslationY());
                    // INVISIBLE keeps the view's layout space; its translation is first written
                    // back unchanged.
                    j_.mToastView.setVisibility(View.INVISIBLE);
                }
            }
            default -> {
                VGearSeekBar gear = (VGearSeekBar) target;
                gear.isToastFadingOut = false;
                gear.mToastView.setTranslationX(gear.mToastView.getTranslationX());
                gear.mToastView.setTranslationY(gear.mToastView.getTranslationY());
                gear.mToastView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    private void onSlideIn(Animation animation) {}

    private void onSlideOut(Animation animation) {}

    private void onFadeIn(Animation animation) {}

    private void onFadeOut(Animation animation) {}
}
