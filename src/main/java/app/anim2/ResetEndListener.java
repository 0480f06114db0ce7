/*
 * Marks a reset as finished and, when an external transform callback is set, snaps it to an
 * unscaled (1, 1) transform with no translation about the stored pivot. It runs the same way
 * whether the animation ended or was canceled.
 */
package app.anim2;

import app.accessibility.CallbackAdapter;
import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;

/**
 * 重置结束监听器：Spring 重置结束时把默认缩放应用到外部回调
 */
public final class ResetEndListener implements AnimationEndListener {
    public final LiquidSpringAnimationHelper helper;
    public final boolean[] flag;
    public final float pivotX;
    public final float pivotY;

    public ResetEndListener(LiquidSpringAnimationHelper helper, boolean[] flag,
                            float pivotX, float pivotY) {
        this.helper = helper;
        this.flag = flag;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void onAnimationEnd(FloatAnimation animation, boolean canceled,
                                     float value, float velocity) {
        // ResetTransformUpdater stops forwarding once flag[0] is true, so when both share this
        // array, no late update can override the final identity scale.
        flag[0] = true;
        LiquidSpringAnimationHelper helper = this.helper;
        CallbackAdapter callback = helper.mExternalTransformCallback;
        if (callback != null) {
            callback.applyTransform(1.0f, 1.0f, 0.0f, 0.0f, pivotX, pivotY);
            helper.mExternalTransformCallback.getClass();
        }
    }
}
