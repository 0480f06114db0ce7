/*
 * Forwards each reset spring value to the helper's external transform callback as a uniform scale
 * with zero translation about a fixed pivot, until the shared flag reports the reset finished.
 */
package app.anim2;

import app.accessibility.CallbackAdapter;
import animation.spring.AnimationUpdateListener;

/**
 * 重置 Transform 更新器：重置结束前把当前进度交给外部变换回调
 */
public final class ResetTransformUpdater implements AnimationUpdateListener {
    public final LiquidSpringAnimationHelper helper;
    public final boolean[] flag;
    public final float pivotX;
    public final float pivotY;

    public ResetTransformUpdater(LiquidSpringAnimationHelper helper, boolean[] flag,
                                 float pivotX, float pivotY) {
        this.helper = helper;
        this.flag = flag;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void onAnimationUpdate(float progress) {
        CallbackAdapter callback = helper.mExternalTransformCallback;
        // Nothing is sent once flag[0] is set, which ResetEndListener does, or while no callback
        // is attached. For example, progress 0.9 becomes scale (0.9, 0.9).
        if (callback != null && !flag[0]) {
            callback.applyTransform(progress, progress, 0.0f, 0.0f, pivotX, pivotY);
            helper.mExternalTransformCallback.getClass();
        }
    }
}
