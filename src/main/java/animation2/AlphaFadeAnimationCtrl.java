/*
 * Holds one alpha value that other code reads. startAnimation either sets it at once to 0 or 1,
 * or, for type 3, starts a ValueAnimator that fades it from its current value to 0. Each frame of
 * that animator writes back into alpha through AnimationUpdateListener kind 0, which also clears
 * active, and isFinished combines that flag with the animator's running state.
 */
package animation2;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationCtrl;
import com.bumptech.glide.e_2;

/**
 * Alpha 透明度动画控制器
 * 根据类型直接重置透明度，或从当前透明度淡出到 0。
 */
public final class AlphaFadeAnimationCtrl extends AnimationCtrl {
    public static final float[] FADE_CURVE = {0.33f, 0.0f, 0.67f, 1.0f};

    public ValueAnimator animator;
    public float alpha = 0.0f;

    public AlphaFadeAnimationCtrl() {
    }

    @Override
    public final boolean isFinished() {
        return animator == null || (!active && !animator.isRunning());
    }

    @Override
    public final void stop() {
        if (animator != null)
            animator.cancel();
        animator = null;
        active = false;
    }

    public void setAlpha(float alpha) {
        e_2.logDebug("TorlaVik_AlphaAnimationCtrl",
                "reset alpha=" + alpha);
        this.alpha = alpha;
        if (animator != null) {
            animator.cancel();
        }
        active = false;
    }

    public final void startAnimation(int type) {
        switch (type) {
            case 2:
            case 5:
            case 8:
                setAlpha(0.0f);
                break;
            case 3:
                startAnimationInternal(0.0f, 350f);
                break;
            default:
                setAlpha(1.0f);
                break;
        }
    }

    private void startAnimationInternal(float targetAlpha, float ratio) {
        float startAlpha = alpha;
        float diff = Math.abs(startAlpha - targetAlpha);
        // Duration grows with the distance still to cover. Starting from alpha 1.0 with ratio 350
        // gives 350 ms, from 0.4 gives 140 ms, and from 0 gives 0 ms.
        long calcDuration = (long) (ratio * diff);
        e_2.logDebug("TorlaVik_AlphaAnimationCtrl",
                "startFadeOutAnimation: start=" + startAlpha + " duration=" + calcDuration);
        // active stays true until the first update frame clears it, so isFinished cannot report
        // done between start and the first delivered value.
        active = true;
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(startAlpha, targetAlpha);

        PathInterpolator interpolator = new PathInterpolator(
                FADE_CURVE[0], FADE_CURVE[1], FADE_CURVE[2], FADE_CURVE[3]);

        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new AnimationUpdateListener(0, this));
        animator.setDuration(calcDuration);
        animator.setStartDelay(0L);
        animator.start();
    }
}
