package app.anim2;

import animation.spring.AnimationUpdateListener;

/**
 * Maps animation progress onto one SpringState property of the helper's target, then schedules a
 * frame. Values are written through the registry's state, never directly onto the target.
 */
public final class ScaleUpdater implements AnimationUpdateListener {
    // 0: translationX, 1: translationY, 2: scaleX, otherwise scaleY.
    public final int id;
    public final LiquidSpringAnimationHelper helper;
    public final float startValue;

    public ScaleUpdater(
            LiquidSpringAnimationHelper helper, float f, int i) {
        this.id = i;
        this.helper = helper;
        this.startValue = f;
    }

    @Override // animation.spring.AnimationUpdateListener
    public final void onAnimationUpdate(
            float animationValue) {
        switch (this.id) {
            case 0:
                // Translation goes from 0 at progress 0 to startValue at progress 1. For example,
                // startValue 40 at progress 0.25 gives 10.
                float f = (this.startValue - 0.0f) * animationValue;
                LiquidSpringAnimationHelper liquidSpringAnimationHelper = this.helper;
                WallpaperSensorManager wallpaperSensorManager = liquidSpringAnimationHelper.springRegistry;
                SpringState state =
                        wallpaperSensorManager.obtainState(liquidSpringAnimationHelper.mAnimTarget);
                state.transX = f;
                // Only this property's value and its has-flag are set. The other fields of the
                // state are left as they were.
                state.transDirtyX = true;
                wallpaperSensorManager.scheduleFrame();
                return;
            case 1:
                float f2 = (this.startValue - 0.0f) * animationValue;
                LiquidSpringAnimationHelper liquidSpringAnimationHelper2 = this.helper;
                WallpaperSensorManager wallpaperSensorManager2 = liquidSpringAnimationHelper2.springRegistry;
                SpringState state2 =
                        wallpaperSensorManager2.obtainState(liquidSpringAnimationHelper2.mAnimTarget);
                state2.transY = f2;
                state2.transDirtyY = true;
                wallpaperSensorManager2.scheduleFrame();
                return;
            case 2:
                float f3 = androidx.exifinterface.media.a_2.interpolate(this.startValue, 1.0f, animationValue, 1.0f);
                LiquidSpringAnimationHelper liquidSpringAnimationHelper3 = this.helper;
                WallpaperSensorManager wallpaperSensorManager3 = liquidSpringAnimationHelper3.springRegistry;
                TransformTarget transformTarget = liquidSpringAnimationHelper3.mAnimTarget;
                // The pivot is read from the helper on every update, so a pivot change takes
                // effect with the next scale update.
                float f4 = liquidSpringAnimationHelper3.getPivotX();
                float f5 = liquidSpringAnimationHelper3.getPivotY();
                SpringState state3 = wallpaperSensorManager3.obtainState(transformTarget);
                state3.scaleX = f3;
                state3.pivotX = f4;
                state3.pivotY = f5;
                state3.scaleDirtyX = true;
                wallpaperSensorManager3.scheduleFrame();
                return;
            default:
                float f6 = androidx.exifinterface.media.a_2.interpolate(this.startValue, 1.0f, animationValue, 1.0f);
                LiquidSpringAnimationHelper liquidSpringAnimationHelper4 = this.helper;
                WallpaperSensorManager wallpaperSensorManager4 = liquidSpringAnimationHelper4.springRegistry;
                TransformTarget transformTarget2 = liquidSpringAnimationHelper4.mAnimTarget;
                float f7 = liquidSpringAnimationHelper4.getPivotX();
                float f8 = liquidSpringAnimationHelper4.getPivotY();
                SpringState state4 = wallpaperSensorManager4.obtainState(transformTarget2);
                state4.scaleY = f6;
                state4.pivotX = f7;
                state4.pivotY = f8;
                state4.scaleDirtyY = true;
                wallpaperSensorManager4.scheduleFrame();
                return;
        }
    }
}
