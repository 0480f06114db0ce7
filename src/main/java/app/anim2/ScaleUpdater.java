/*
 * Feeds each frame of a spring into the shared per-target state held by the helper's
 * springRegistry, with id choosing which of four transform fields receives the value. Every update
 * obtains the SpringState for the helper's mAnimTarget, writes the new value, raises the matching
 * dirty flag and calls scheduleFrame. Writes from several springs on the same target therefore
 * collect in one state object until the registry uses them.
 */
package app.anim2;

import animation.spring.AnimationUpdateListener;

public final class ScaleUpdater implements AnimationUpdateListener {
    // 0: translationX, 1: translationY, 2: scaleX, otherwise scaleY.
    public final int id;
    public final LiquidSpringAnimationHelper helper;
    /**
     * For translation this is the full offset, scaled by the frame value. For scale it is the
     * value handed to interpolate along with the target scale 1.0.
     */
    public final float startValue;

    public ScaleUpdater(
            LiquidSpringAnimationHelper helper, float start, int property) {
        this.id = property;
        this.helper = helper;
        this.startValue = start;
    }

    @Override // animation.spring.AnimationUpdateListener
    public final void onAnimationUpdate(
            float animationValue) {
        switch (this.id) {
            case 0:
                // Translation is linear in the frame value: with startValue 40 and animationValue
                // 0.5, transX becomes 20, and at 0 it is 0.
                float transX = (this.startValue - 0.0f) * animationValue;
                LiquidSpringAnimationHelper liquidSpringAnimationHelper = this.helper;
                WallpaperSensorManager wallpaperSensorManager = liquidSpringAnimationHelper.springRegistry;
                SpringState state =
                        wallpaperSensorManager.obtainState(liquidSpringAnimationHelper.mAnimTarget);
                state.transX = transX;
                // Only the X flag is raised, so a pending Y translation written into the same
                // state by another spring stays untouched.
                state.transDirtyX = true;
                wallpaperSensorManager.scheduleFrame();
                return;
            case 1:
                float transY = (this.startValue - 0.0f) * animationValue;
                LiquidSpringAnimationHelper liquidSpringAnimationHelper2 = this.helper;
                WallpaperSensorManager wallpaperSensorManager2 = liquidSpringAnimationHelper2.springRegistry;
                SpringState state2 =
                        wallpaperSensorManager2.obtainState(liquidSpringAnimationHelper2.mAnimTarget);
                state2.transY = transY;
                state2.transDirtyY = true;
                wallpaperSensorManager2.scheduleFrame();
                return;
            case 2:
                // Scale comes from startValue toward 1.0 through interpolate, not from the plain
                // product used for translation.
                float scaleX = androidx.exifinterface.media.a_2.interpolate(this.startValue, 1.0f, animationValue, 1.0f);
                LiquidSpringAnimationHelper liquidSpringAnimationHelper3 = this.helper;
                WallpaperSensorManager wallpaperSensorManager3 = liquidSpringAnimationHelper3.springRegistry;
                TransformTarget transformTarget = liquidSpringAnimationHelper3.mAnimTarget;
                // The pivot is re-read from the helper on every frame and written with the scale,
                // so the scaleX and scaleY springs both overwrite the same shared pivot fields.
                float pivotX = liquidSpringAnimationHelper3.getPivotX();
                float pivotY = liquidSpringAnimationHelper3.getPivotY();
                SpringState state3 = wallpaperSensorManager3.obtainState(transformTarget);
                state3.scaleX = scaleX;
                state3.pivotX = pivotX;
                state3.pivotY = pivotY;
                state3.scaleDirtyX = true;
                wallpaperSensorManager3.scheduleFrame();
                return;
            default:
                float scaleY = androidx.exifinterface.media.a_2.interpolate(this.startValue, 1.0f, animationValue, 1.0f);
                LiquidSpringAnimationHelper liquidSpringAnimationHelper4 = this.helper;
                WallpaperSensorManager wallpaperSensorManager4 = liquidSpringAnimationHelper4.springRegistry;
                TransformTarget transformTarget2 = liquidSpringAnimationHelper4.mAnimTarget;
                float f7 = liquidSpringAnimationHelper4.getPivotX();
                float f8 = liquidSpringAnimationHelper4.getPivotY();
                SpringState state4 = wallpaperSensorManager4.obtainState(transformTarget2);
                state4.scaleY = scaleY;
                state4.pivotX = f7;
                state4.pivotY = f8;
                state4.scaleDirtyY = true;
                wallpaperSensorManager4.scheduleFrame();
                return;
        }
    }
}
