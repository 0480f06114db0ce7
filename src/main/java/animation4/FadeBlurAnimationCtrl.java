/*
 * Moves one value between 0 and 1 with a ValueAnimator, in a mode fixed by the constructor: the
 * config constructor gives type 0, an alpha fade using the enter or exit curve and duration from
 * HeartEffectConfig, and the no-arg constructor gives type 1, a blur fade using the fade settings.
 * onAnimationEvent maps numbered events either to an animated run towards 0 or 1 or to an
 * immediate jump. Each new run cancels the previous animator before replacing it, so a controller
 * drives at most one animator at a time. Type 1 also reads config, so the field must be assigned
 * before events reach it.
 */
package animation4;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import app.wallpaper.GsonUtil;

import com.bumptech.glide.e_2;

import lorradex.HeartEffectConfig;

import animation2.AnimationUpdateListener;

public final class FadeBlurAnimationCtrl extends AnimationCtrlBase {
    /** Whether the flash card's deep (depth) mode is open; FlashCardEffectController sets it on each transition. */
    public boolean deepOpen;
    /**
     * Start point of every run and the target of every jump; inside this class only
     * setCurrentValue and the type 1 jump cases write it.
     */
    public float currentValue;
    /**
     * Supplies curves and durations; only the config constructor assigns it here.
     */
    public HeartEffectConfig config;
    /**
     * Null until the first run and again after cancelAnimation; otherwise the latest animator,
     * running or not.
     */
    public ValueAnimator animator;
    /**
     * 0 selects the alpha behaviour and 1 the blur behaviour in every switch.
     */
    public final int type;

    public FadeBlurAnimationCtrl() {
        this.type = 1;
    }

    @Override // animation4.AnimationCtrlBase
    public final boolean isFinished() {
        ValueAnimator valueAnimator;
        ValueAnimator valueAnimator2;
        switch (this.type) {
            case 0:
                valueAnimator2 = this.animator;
                // Finished means no animator at all, or active cleared and the animator stopped;
                // both type branches test the same thing. Within this class active is cleared only
                // by cancelAnimation, setCurrentValue and the jump cases of onAnimationEvent.
                if (valueAnimator2 == null || (!this.active && !valueAnimator2.isRunning())) {
                    return true;
                }
                return false;
            default:
                valueAnimator = this.animator;
                if (valueAnimator == null || (!this.active && !valueAnimator.isRunning())) {
                    return true;
                }
                return false;
        }
    }

    @Override // animation4.AnimationCtrlBase
    public final void cancelAnimation() {
        // Both branches cancel, drop the animator and clear active, so isFinished returns true
        // afterwards.
        switch (this.type) {
            case 0:
                ValueAnimator valueAnimator = this.animator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                this.animator = null;
                this.active = false;
                return;
            default:
                ValueAnimator valueAnimator2 = this.animator;
                if (valueAnimator2 != null) {
                    valueAnimator2.cancel();
                }
                this.animator = null;
                this.active = false;
                return;
        }
    }

    public FadeBlurAnimationCtrl(HeartEffectConfig heartEffectConfig) {
        this.type = 0;
        this.currentValue = 0.0f;
        this.config = heartEffectConfig;
    }

    /**
     * Jumps straight to the value: any run is cancelled and active cleared, so isFinished then
     * returns true while the stopped animator stays referenced.
     */
    public void setCurrentValue(float f) {
        this.currentValue = f;
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.active = false;
    }

    /**
     * Animates from currentValue towards 1 (increase true) or 0. curve must hold at least four control
     * points for the PathInterpolator.
     */
    public void startAlphaAnimation(boolean increase, float[] curve, long duration) {
        float startValue;
        float endValue;
        e_2.logDebug("AlphaAnimationCtrl", "startAlphaAnimation:" + duration + ",path" + GsonUtil.GSON.toJson(curve));
        this.active = true;
        if (increase) {
            startValue = this.currentValue;
            endValue = 1.0f;
        } else {
            startValue = this.currentValue;
            endValue = 0.0f;
        }
        // Duration scales with the distance left. Fading in from 0.4 with duration = 300 gives 0.6 * 300
        // = 180 ms, and a value already at its target gives 0 ms.
        long abs = (long) (Math.abs(startValue - endValue) * duration);
        e_2.logDebug("AlphaAnimationCtrl", "startAlphaAnimation:" + abs);
        // Cancelling first leaves one animator per controller; the new run starts from
        // currentValue, not from wherever the cancelled animator stopped.
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ValueAnimator.ofFloat(startValue, endValue);
        this.animator.setInterpolator(new PathInterpolator(curve[0], curve[1], curve[2], curve[3]));
        // The update listener gets this controller and id 13; startBlurAnimation passes 15
        // instead.
        this.animator.addUpdateListener(new AnimationUpdateListener(13, this));
        // A zero duration, as when the value already sits at its target, still starts the
        // animator, which lands on the end value on its first frame.
        this.animator.setDuration(abs);
        this.animator.setStartDelay(0L);
        this.animator.start();
    }

    /**
     * Numbers with no case do nothing. The animated flag is read only for events 0 and 3 in type 0
     * and for event 3 in type 1.
     */
    public final void onAnimationEvent(int event, boolean animated) {
        HeartEffectConfig heartEffectConfig;
        HeartEffectConfig heartEffectConfig2;
        float[] curve;
        switch (this.type) {
            case 0:
                heartEffectConfig2 = this.config;
                switch (event) {
                    case 0:
                        // Event 0 fades in with the enter settings only when animated and not yet
                        // started; otherwise it snaps to 1.
                        if (!animated || this.started) {
                            setCurrentValue(1.0f);
                            break;
                        } else {
                            startAlphaAnimation(true, heartEffectConfig2.enterCurve, heartEffectConfig2.enterDuration);
                            break;
                        }
                    // Event 1 fades out using the exit curve and duration.
                    case 1:
                        curve = heartEffectConfig2.exitCurve;
                        startAlphaAnimation(false, curve, heartEffectConfig2.exitDuration);
                        break;
                    case 2:
                    case 5:
                        // Events 2 and 5 snap to 0 and stop any run.
                        setCurrentValue(0.0f);
                        break;
                    // With animated set this fades out, but with the enter curve and duration rather than
                    // the exit ones.
                    case 3:
                        if (animated) {
                            curve = heartEffectConfig2.enterCurve;
                            startAlphaAnimation(false, curve, heartEffectConfig2.enterDuration);
                            break;
                        } else {
                            setCurrentValue(0.0f);
                            break;
                        }
                    case 4:
                        curve = heartEffectConfig2.exitCurve;
                        // Event 4 fades back in, but with the exit curve and duration.
                        startAlphaAnimation(true, curve, heartEffectConfig2.exitDuration);
                        break;
                    case 6:
                        setCurrentValue(1.0f);
                        break;
                }
                return;
            default:
                heartEffectConfig2 = this.config;
                switch (event) {
                    // Events 0 and 6 snap the blur to 0, clear active and cancel any run, the same
                    // steps setCurrentValue takes.
                    case 0:
                    case 6:
                        this.active = false;
                        this.currentValue = 0.0f;
                        if (this.animator != null) {
                            this.animator.cancel();
                            break;
                        }
                        break;
                    case 1:
                    case 2:
                        heartEffectConfig = heartEffectConfig2;
                        // Events 1 and 2 raise the blur towards 1; from 0.25 with a fade duration
                        // of 400 the run lasts (1 - 0.25) * 400 = 300 ms.
                        startBlurAnimation(true, heartEffectConfig.fadeCurve, heartEffectConfig.fadeDuration);
                        break;
                    case 3:
                        if (animated) {
                            heartEffectConfig = heartEffectConfig2;
                            // Event 3 lowers the blur with the fade settings when animated,
                            // otherwise snaps it to 0.
                            startBlurAnimation(false, heartEffectConfig.fadeCurve, heartEffectConfig.fadeDuration);
                            break;
                        } else {
                            this.active = false;
                            this.currentValue = 0.0f;
                            if (this.animator != null) {
                                this.animator.cancel();
                                break;
                            }
                        }
                        break;
                    case 4:
                    case 7:
                        heartEffectConfig = heartEffectConfig2;
                        // Events 4 and 7 lower the blur towards 0; event 7 has a case only in type
                        // 1.
                        startBlurAnimation(false, heartEffectConfig.fadeCurve, heartEffectConfig.fadeDuration);
                        break;
                    case 5:
                        this.active = false;
                        // Event 5 snaps the blur to 1, unlike type 0 where event 5 snaps to 0.
                        this.currentValue = 1.0f;
                        if (this.animator != null) {
                            this.animator.cancel();
                            break;
                        }
                        break;
                }
                return;
        }
    }

    /**
     * Same steps and duration rule as startAlphaAnimation, with the blur log tag and listener id
     * 15; curve must also hold at least four entries.
     */
    public void startBlurAnimation(boolean increase, float[] curve, long duration) {
        float startValue;
        float endValue;
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:" + duration + ",path" + GsonUtil.GSON.toJson(curve) + ",delay:0");
        this.active = true;
        if (increase) {
            startValue = this.currentValue;
            endValue = 1.0f;
        } else {
            startValue = this.currentValue;
            endValue = 0.0f;
        }
        long abs = (long) (Math.abs(startValue - endValue) * duration);
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:" + abs + "startValue=" + startValue + ",endValue=" + endValue);
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ValueAnimator.ofFloat(startValue, endValue);
        this.animator.setInterpolator(new PathInterpolator(curve[0], curve[1], curve[2], curve[3]));
        this.animator.addUpdateListener(new AnimationUpdateListener(15, this));
        this.animator.setDuration(abs);
        this.animator.setStartDelay(0L);
        this.animator.start();
    }
}
