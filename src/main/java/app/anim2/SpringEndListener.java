/*
 * Handles the end of one spring and acts only after the helper reports every spring settled, so an
 * early-ending spring leaves the batch running.
 */
package app.anim2;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;
import app.anim.util.VAnimationLog;

/** 弹簧结束监听器：弹簧全部停止后取消帧回调、重置目标并刷新 */
public final class SpringEndListener implements AnimationEndListener {
    public final LiquidSpringAnimationHelper helper;

    public SpringEndListener(LiquidSpringAnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAnimationEnd(FloatAnimation animation, boolean canceled, float value, float velocity) {
        LiquidSpringAnimationHelper helper = this.helper;
        TransformTarget target = helper.mAnimTarget;
        if (helper.areSpringsSettled()) {
            // A canceled end skips the callback removal and reset but still invalidates below.
            // cancelFrameCallback also commits any pending transform, so the last batched values
            // land before the reset.
            if (!canceled) {
                VAnimationLog.debug("VLiquidSpringAnimationHelper", "onAnimationEnd by scaleY with reset callback");
                helper.springRegistry.cancelFrameCallback();
                // Only non-view targets are reset here.
                if (!helper.isViewTarget() && target != null) {
                    target.reset();
                }
            }
            if (target != null) {
                target.invalidate();
            }
        }
    }
}
