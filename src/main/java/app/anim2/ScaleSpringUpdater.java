/*
 * Turns each spring value into a pending vertical scale for the helper's target and hands it to
 * the frame-batching WallpaperSensorManager instead of applying it directly.
 */
package app.anim2;

import animation.spring.AnimationUpdateListener;

/**
 * 缩放更新器：按进度设置 scaleY 与中心点并请求下一帧
 */
public final class ScaleSpringUpdater implements AnimationUpdateListener {
    public final LiquidSpringAnimationHelper helper;
    public final float startValue;

    public ScaleSpringUpdater(LiquidSpringAnimationHelper helper, float startValue) {
        this.helper = helper;
        this.startValue = startValue;
    }

    @Override
    public final void onAnimationUpdate(float currentValue) {
        float scaleY = androidx.exifinterface.media.a_2.interpolate(this.startValue, 1f, currentValue, 1f);
        LiquidSpringAnimationHelper helper = this.helper;
        WallpaperSensorManager springRegistry = helper.springRegistry;
        TransformTarget target = helper.mAnimTarget;
        // The pivot is the target's center; float division means a 101-pixel width gives pivotX
        // 50.5.
        float pivotX = target.getWidth() / 2f;
        float pivotY = target.getHeight() / 2f;
        SpringState state = springRegistry.getSpringState(target);
        state.scaleY = scaleY;
        state.pivotX = pivotX;
        state.pivotY = pivotY;
        // Marks the scale dirty so commitTransactions applies it. scheduleFrame posts at most one
        // frame callback, however many updates arrive before the frame.
        state.scaleDirtyAll = true;
        springRegistry.scheduleFrame();
    }
}
