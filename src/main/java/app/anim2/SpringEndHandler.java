/*
 * Runs the cleanup once the helper's springs stop, with one instance per transform spring; id only
 * changes the log text. While areSpringsSettled() is false the call returns without effect, so
 * cleanup waits for an end event that finds the helper settled. A normal end cancels the
 * registry's frame callback and resets targets that are not views. Any end, canceled or not, then
 * invalidates the target, which for a window target destroys its animation leash.
 */
package app.anim2;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;
import app.anim.util.VAnimationLog;

public final class SpringEndHandler implements AnimationEndListener {
    // 0: transX, 1: transY, 2: scaleX, otherwise scaleY.
    public final int id;
    public final LiquidSpringAnimationHelper helper;

    public SpringEndHandler(
            LiquidSpringAnimationHelper helper,
            int property) {
        this.id = property;
        this.helper = helper;
    }

    @Override // animation.spring.AnimationEndListener
    public final void onAnimationEnd(
            FloatAnimation animation2, boolean canceled, float value, float velocity) {
        // The four branches differ only in the logged name, so a change to the cleanup must be
        // repeated in each.
        switch (this.id) {
            case 0:
                LiquidSpringAnimationHelper liquidSpringAnimationHelper = this.helper;
                TransformTarget transformTarget = liquidSpringAnimationHelper.mAnimTarget;
                // Checks the helper rather than this one animation, so an end event that arrives
                // while areSpringsSettled() is false changes nothing.
                if (liquidSpringAnimationHelper.areSpringsSettled()) {
                    // A cancel skips stopping the frame callback and the reset, but the target is
                    // still invalidated.
                    if (!canceled) {
                        VAnimationLog.debug(
                                "VLiquidSpringAnimationHelper", "onAnimationEnd by transX");
                        liquidSpringAnimationHelper.springRegistry.cancelFrameCallback();
                        // Returns a target that is not a view to identity translation and scale; a
                        // null mAnimTarget is skipped.
                        if (!liquidSpringAnimationHelper.isViewTarget() && transformTarget != null) {
                            transformTarget.reset();
                        }
                    }
                    // Invalidation runs for canceled and finished ends alike, so a canceled
                    // animation still clears the target's cached state.
                    if (transformTarget != null) {
                        transformTarget.invalidate();
                    }
                    return;
                }
                return;
            case 1:
                LiquidSpringAnimationHelper liquidSpringAnimationHelper2 = this.helper;
                TransformTarget transformTarget2 = liquidSpringAnimationHelper2.mAnimTarget;
                if (liquidSpringAnimationHelper2.areSpringsSettled()) {
                    if (!canceled) {
                        VAnimationLog.debug(
                                "VLiquidSpringAnimationHelper", "onAnimationEnd by transY");
                        liquidSpringAnimationHelper2.springRegistry.cancelFrameCallback();
                        if (!liquidSpringAnimationHelper2.isViewTarget() && transformTarget2 != null) {
                            transformTarget2.reset();
                        }
                    }
                    if (transformTarget2 != null) {
                        transformTarget2.invalidate();
                    }
                    return;
                }
                return;
            case 2:
                LiquidSpringAnimationHelper liquidSpringAnimationHelper3 = this.helper;
                TransformTarget transformTarget3 = liquidSpringAnimationHelper3.mAnimTarget;
                if (liquidSpringAnimationHelper3.areSpringsSettled()) {
                    if (!canceled) {
                        VAnimationLog.debug(
                                "VLiquidSpringAnimationHelper", "onAnimationEnd by scaleX");
                        liquidSpringAnimationHelper3.springRegistry.cancelFrameCallback();
                        if (!liquidSpringAnimationHelper3.isViewTarget() && transformTarget3 != null) {
                            transformTarget3.reset();
                        }
                    }
                    if (transformTarget3 != null) {
                        transformTarget3.invalidate();
                    }
                    return;
                }
                return;
            default:
                LiquidSpringAnimationHelper liquidSpringAnimationHelper4 = this.helper;
                TransformTarget transformTarget4 = liquidSpringAnimationHelper4.mAnimTarget;
                if (liquidSpringAnimationHelper4.areSpringsSettled()) {
                    if (!canceled) {
                        VAnimationLog.debug(
                                "VLiquidSpringAnimationHelper", "onAnimationEnd by scaleY");
                        liquidSpringAnimationHelper4.springRegistry.cancelFrameCallback();
                        if (!liquidSpringAnimationHelper4.isViewTarget() && transformTarget4 != null) {
                            transformTarget4.reset();
                        }
                    }
                    if (transformTarget4 != null) {
                        transformTarget4.invalidate();
                    }
                    return;
                }
                return;
        }
    }
}
