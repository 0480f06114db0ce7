/*
 * Tracks a stick animation on VGearSeekBar: it sets mStickAnimating while the animation runs. On
 * end or cancel it applies the stored stick value as progress, and only a normal end also plays
 * the tick haptic.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;

public final class StickAnimatorListener implements Animator.AnimatorListener {
    public final int stickValue;
    public final VGearSeekBar owner;

    public StickAnimatorListener(VGearSeekBar outer, int finalStick) {
        owner = outer;
        stickValue = finalStick;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.mStickAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.mStickAnimating = false;
        int finalStick = Math.round((float) stickValue);
        VGearSeekBar.applyProgress(owner, finalStick);
        owner.performTickHaptic(finalStick);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.mStickAnimating = false;
        VGearSeekBar.applyProgress(owner, Math.round((float) stickValue));
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
