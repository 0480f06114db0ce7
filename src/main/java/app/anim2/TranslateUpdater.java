/*
 * Stores each spring value as the helper's press scale and, while pressing, scales the target
 * about the fixed point (x, y) and commits. Unlike MultiModeUpdater's mode 0, it has no
 * external-callback path, and despite its name it applies no translation.
 */
package app.anim2;

import animation.spring.AnimationUpdateListener;

public final class TranslateUpdater implements AnimationUpdateListener {
    public final LiquidSpringAnimationHelper helper;
    public final float x;
    public final float y;

    public TranslateUpdater(LiquidSpringAnimationHelper helper, float x, float y) {
        this.helper = helper;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onAnimationUpdate(float progress) {
        LiquidSpringAnimationHelper helper = this.helper;
        TransformTarget target = helper.mAnimTarget;
        helper.mPressScale = progress;
        if (helper.mIsClickPressing) {
            target.setScaleTransform(progress, progress, x, y);
            target.commit();
        }
    }
}
