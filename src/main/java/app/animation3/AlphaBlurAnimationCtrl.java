/*
 * Animates one float, value, between 0 and 1 for a wallpaper effect: as an alpha fade in mode 0
 * and as a blur level in any other mode. onLockStateChanged maps a lock-state number either to an
 * immediate snap of value or to an animation. Its curve, duration and delay come from the
 * EffectConfigure held in target. Each start method sets active, cancels any running animator and
 * builds a new ValueAnimator from the current value to 0 or 1, scaling the configured duration by
 * the distance left. isFinished and stop, from AnimationCtrl, let AnimationUpdateCtrl poll for the
 * end and tear the animator down.
 */
package app.animation3;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;

import animation2.AnimationUpdateListener;
import app.wallpaper.GsonUtil;

public final class AlphaBlurAnimationCtrl extends AnimationCtrl {
    // mode 0 drives an alpha animation, any other mode a blur animation
    public final int mode;
    /**
     * Null before any start and after stop; each start method replaces it.
     */
    public ValueAnimator animator;
    /**
     * Starting point of the next animation; snaps set it directly.
     */
    public float value;
    /**
     * The EffectConfigure passed to the two-argument constructor. The no-argument constructor
     * leaves it null and sets mode 2, which takes the blur branch.
     */
    public Object target;

    public AlphaBlurAnimationCtrl() {
        super();
        mode = 2;
    }

    public AlphaBlurAnimationCtrl(EffectConfigure effectConfigure, int mode) {
        super();
        this.mode = mode;
        value = 0.0F;
        target = effectConfigure;
    }

    @Override
    public final boolean isFinished() {
        // All three branches test the same thing. With no animator the control counts as finished;
        // otherwise active must be cleared and the animator must not be running.
        switch (mode) {
            case 0:
                if (animator != null) {
                    return !active && !animator.isRunning();
                } else {
                    return true;
                }
            case 1:
                if (animator != null) {
                    return !active && !animator.isRunning();
                } else {
                    return true;
                }
            default:
                if (animator != null) {
                    return !active && !animator.isRunning();
                } else {
                    return true;
                }
        }
    }

    @Override
    public final void stop() {
        // Every mode does the same: cancel the animator, drop it and clear active.
        switch (mode) {
            case 0: {
                ValueAnimator animator = this.animator;
                if (animator != null) {
                    animator.cancel();
                }
                this.animator = null;
                active = false;
                return;
            }
            case 1:
                if (animator != null) {
                    animator.cancel();
                }
                this.animator = null;
                active = false;
                return;
            default:
                if (animator != null) {
                    animator.cancel();
                }
                this.animator = null;
                active = false;
                return;
        }
    }

    /**
     * Snaps to a level without animating. The animator is cancelled but kept, so isFinished then
     * relies on it no longer running.
     */
    public void setCurrentAlpha(float value) {
        this.value = value;
        if (animator != null) {
            animator.cancel();
        }
        active = false;
    }

    /**
     * offset must hold at least four numbers, read as the two control points of the cubic
     * PathInterpolator curve.
     */
    public void startAlphaAnimation(boolean fadeIn, float[] offset, long duration, long delay) {
        e_2.logDebug("AlphaAnimationCtrl", "startAlphaAnimation:" + duration + ",path" + GsonUtil.GSON.toJson(offset));
        active = true;
        float currentAlpha;
        float targetAlpha;
        if (fadeIn) {
            currentAlpha = value;
            targetAlpha = 1.0F;
        } else {
            currentAlpha = value;
            targetAlpha = 0.0F;
        }
        // Duration is scaled by the distance still to cover. For example, value 0.4 fading in over
        // 500 ms gives abs(0.4 - 1) * 500 = 300 ms, and a value already at its target gives 0 ms.
        long animDuration = (long) (Math.abs(currentAlpha - targetAlpha) * (float) duration);
        e_2.logDebug("AlphaAnimationCtrl", "startAlphaAnimation:" + animDuration);
        // Cancelling the old animator first keeps only one animator running for this control.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentAlpha, targetAlpha);
        animator.setInterpolator(new PathInterpolator(offset[0], offset[1], offset[2], offset[3]));
        // The update listener tag differs per start method: 3 here, 2 in startBlurAnimation and 5
        // in startDelayedBlurAnimation.
        animator.addUpdateListener(new AnimationUpdateListener(3, this));
        animator.setDuration(animDuration);
        animator.setStartDelay(delay);
        animator.start();
    }

    /**
     * Picks a reaction for each lock state. animated matters only for alpha states 0 and 3 and
     * blur state 3, and locked only for alpha state 0.
     */
    public void onLockStateChanged(int state, boolean animated) {
        switch (mode) {
            case 0: {
                EffectConfigure config = (EffectConfigure) target;
                switch (state) {
                    case 0:
                        // Fades in along the AOD curve only when animated and not locked;
                        // otherwise it snaps straight to fully visible.
                        if (animated && !locked) {
                            startAlphaAnimation(true, config.fullAODLockToAodAlphaPath, config.fullAODLockToAodAlphaDuration, config.fullAODLockToAodAlphaDelay);
                            return;
                        } else {
                            setCurrentAlpha(1.0F);
                            return;
                        }
                    // State 1 animates toward 0 and state 4 toward 1 on the lock-to-home curve.
                    // States 2 and 5 snap to 0, state 6 snaps to 1, and unknown states change
                    // nothing.
                    case 1:
                        startAlphaAnimation(false, config.lockToHomeAlphaPath, config.lockToHomeAlphaDuration, config.lockToHomeAlphaDelay);
                        return;
                    case 2:
                    case 5:
                        setCurrentAlpha(0.0F);
                        return;
                    case 3:
                        if (animated) {
                            startAlphaAnimation(false, config.fullAODLockToAodAlphaPath, config.fullAODLockToAodAlphaDuration, config.fullAODLockToAodAlphaDelay);
                            return;
                        } else {
                            setCurrentAlpha(0.0F);
                            return;
                        }
                    case 4:
                        startAlphaAnimation(true, config.lockToHomeAlphaPath, config.lockToHomeAlphaDuration, config.lockToHomeAlphaDelay);
                        return;
                    case 6:
                        setCurrentAlpha(1.0F);
                        return;
                    default:
                        return;
                }
            }
            default: {
                // States 1 and 2 ramp up to 1; states 4, 7 and animated 3 ramp down to 0, all on
                // the lock-to-home blur settings. States 0, 6 and non-animated 3 reset to 0, and
                // state 5 sets 1 without animating.
                EffectConfigure effectConfigure = (EffectConfigure) target;
                switch (state) {
                    case 0:
                    case 6:
                        // value is set before the cancel, so the next animation starts from this
                        // level; the animator reference is kept.
                        active = false;
                        value = 0.0F;
                        if (animator != null) {
                            animator.cancel();
                            return;
                        }
                        return;
                    case 1:
                    case 2:
                        startDelayedBlurAnimation(true, effectConfigure.lockToHomeBlurPath, effectConfigure.lockToHomeBlurDuration, effectConfigure.lockToHomeBlurDelay);
                        return;
                    case 3:
                        if (animated) {
                            startDelayedBlurAnimation(false, effectConfigure.lockToHomeBlurPath, effectConfigure.lockToHomeBlurDuration, effectConfigure.lockToHomeBlurDelay);
                            return;
                        } else {
                            active = false;
                            value = 0.0F;
                            if (animator != null) {
                                animator.cancel();
                                return;
                            }
                            return;
                        }
                    case 4:
                    case 7:
                        startDelayedBlurAnimation(false, effectConfigure.lockToHomeBlurPath, effectConfigure.lockToHomeBlurDuration, effectConfigure.lockToHomeBlurDelay);
                        return;
                    case 5:
                        active = false;
                        value = 1.0F;
                        if (animator != null) {
                            animator.cancel();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Same as startDelayedBlurAnimation, but with no start delay and update listener tag 2.
     */
    public void startBlurAnimation(boolean fadeIn, float[] offset, long duration) {
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:" + duration + ",path" + GsonUtil.GSON.toJson(offset) + ",delay:0");
        active = true;
        float currentValue;
        float targetValue;
        if (fadeIn) {
            currentValue = value;
            targetValue = 1.0F;
        } else {
            currentValue = value;
            targetValue = 0.0F;
        }
        long animDuration = (long) (Math.abs(currentValue - targetValue) * (float) duration);
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:" + animDuration + "startValue=" + currentValue + ",endValue=" + targetValue);
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentValue, targetValue);
        animator.setInterpolator(new PathInterpolator(offset[0], offset[1], offset[2], offset[3]));
        animator.addUpdateListener(new AnimationUpdateListener(2, this));
        animator.setDuration(animDuration);
        animator.setStartDelay(0L);
        animator.start();
    }

    /**
     * Blur ramp used by onLockStateChanged. As with alpha, duration shrinks with the distance
     * left: value 0.25 ramping down over 400 ms gives 100 ms.
     */
    public void startDelayedBlurAnimation(boolean fadeIn, float[] offset, long duration, long delay) {
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:" + duration + ",path" + GsonUtil.GSON.toJson(offset) + ",delay:" + delay);
        active = true;
        float currentValue;
        float targetValue;
        if (fadeIn) {
            currentValue = value;
            targetValue = 1.0F;
        } else {
            currentValue = value;
            targetValue = 0.0F;
        }
        long animDuration = (long) (Math.abs(currentValue - targetValue) * (float) duration);
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:" + animDuration + "startValue=" + currentValue + ",endValue=" + targetValue);
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentValue, targetValue);
        animator.setInterpolator(new PathInterpolator(offset[0], offset[1], offset[2], offset[3]));
        animator.addUpdateListener(new AnimationUpdateListener(5, this));
        animator.setDuration(animDuration);
        animator.setStartDelay(delay);
        animator.start();
    }
}
