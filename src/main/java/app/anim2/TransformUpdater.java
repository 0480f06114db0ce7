/*
 * Turns one external spring's frame into a complete transform for mExternalTransformCallback and
 * for the helper. Each instance animates one of scaleY, transX or transY and marks its own done
 * flag on every frame. It then reads the three components it does not animate from the helper's
 * holders, with scaleX always coming from mExtScaleXHolder. All four values, with the pivot fixed
 * at construction, go to the callback and then to applyExternalTransform. The boolean arrays are
 * one-element flags shared by reference with other listeners, so writes made here are visible to
 * every holder of the same array.
 */
package app.anim2;

import animation.spring.AnimationUpdateListener;
import animation.spring.FloatValueHolder2;
import app.accessibility.CallbackAdapter;

/**
 * Update listener shared by the scaleY, transX and transY external springs. Each update sends the
 * full four-value transform: the animating property comes from frameValue, and the other
 * three are read from the helper's holders.
 */
public final class TransformUpdater implements AnimationUpdateListener {
    // 0: animates scaleY, 1: animates transX, otherwise animates transY.
    public final int id;
    /**
     * Shared one-element array: element 0 becomes true on the first frame and is never cleared
     * here.
     */
    public final boolean[] updatedFlags;
    /**
     * Received as scaleXDone; like the two arrays below, only element 0 is read.
     */
    public final boolean[] useOriginFlags;
    public final boolean[] useSecondFlags;
    public final boolean[] useThirdFlags;
    /**
     * The pivot is captured once when the listener is built and sent unchanged with every frame.
     */
    public final float pivotX;
    public final float pivotY;
    public final LiquidSpringAnimationHelper helper;

    /**
     * animatedProperty chooses which transform slot frameValue fills; the flag arrays are stored
     * by reference, not copied.
     */
    public TransformUpdater(
            LiquidSpringAnimationHelper helper,
            boolean[] ownDone,
            boolean[] scaleXDone,
            float startScaleX,
            boolean[] secondDone,
            float secondStart,
            boolean[] thirdDone,
            float thirdStart,
            float pivotXValue,
            float pivotYValue,
            int animatedProperty) {
        this.id = animatedProperty;
        this.helper = helper;
        this.updatedFlags = ownDone;
        this.useOriginFlags = scaleXDone;
        this.useSecondFlags = secondDone;
        this.useThirdFlags = thirdDone;
        this.pivotX = pivotXValue;
        this.pivotY = pivotYValue;
    }

    @Override // animation.spring.AnimationUpdateListener
    public final void onAnimationUpdate(
            float frameValue) {
        FloatValueHolder2 floatValueHolder2;
        FloatValueHolder2 floatValueHolder22;
        FloatValueHolder2 floatValueHolder23;
        // Each branch reads the components it does not animate from the holders at call time, so
        // they are whatever the holders contain on this frame.
        switch (this.id) {
            case 0:
                LiquidSpringAnimationHelper liquidSpringAnimationHelper = this.helper;
                FloatValueHolder2 floatValueHolder24 = liquidSpringAnimationHelper.mExtTranslateYHolder;
                FloatValueHolder2 floatValueHolder25 = liquidSpringAnimationHelper.mExtTranslateXHolder;
                floatValueHolder22 = liquidSpringAnimationHelper.mExtScaleXHolder;
                // Set before the callback check, so the flag records the frame even when no
                // callback is installed.
                this.updatedFlags[0] = true;
                if (this.useOriginFlags[0]) {
                    floatValueHolder22.getValue();
                }
                if (this.useSecondFlags[0]) {
                    floatValueHolder25.getValue();
                }
                if (this.useThirdFlags[0]) {
                    floatValueHolder24.getValue();
                }
                CallbackAdapter callbackAdapter = liquidSpringAnimationHelper.mExternalTransformCallback;
                // Without a callback the frame is dropped entirely, and applyExternalTransform is
                // not called either.
                if (callbackAdapter != null) {
                    float value = floatValueHolder22.getValue();
                    float value2 = floatValueHolder25.getValue();
                    float value3 = floatValueHolder24.getValue();
                    float f2 = this.pivotX;
                    float f3 = this.pivotY;
                    // The argument order is (scaleX, scaleY, transX, transY, pivotX, pivotY). Here
                    // frameValue fills the scaleY slot.
                    callbackAdapter.applyTransform(value, frameValue, value2, value3, f2, f3);
                    // The helper gets the same four values as the callback, without the pivot, and
                    // frameValue again sits in the scaleY position.
                    liquidSpringAnimationHelper.applyExternalTransform(
                            floatValueHolder22.getValue(),
                            frameValue,
                            floatValueHolder25.getValue(),
                            floatValueHolder24.getValue());
                    return;
                }
                return;
            case 1:
                LiquidSpringAnimationHelper liquidSpringAnimationHelper2 = this.helper;
                FloatValueHolder2 floatValueHolder26 = liquidSpringAnimationHelper2.mExtTranslateYHolder;
                FloatValueHolder2 floatValueHolder27 = liquidSpringAnimationHelper2.mExtScaleYHolder;
                floatValueHolder2 = liquidSpringAnimationHelper2.mExtScaleXHolder;
                this.updatedFlags[0] = true;
                if (this.useOriginFlags[0]) {
                    floatValueHolder2.getValue();
                }
                if (this.useSecondFlags[0]) {
                    floatValueHolder27.getValue();
                }
                if (this.useThirdFlags[0]) {
                    floatValueHolder26.getValue();
                }
                CallbackAdapter callbackAdapter2 = liquidSpringAnimationHelper2.mExternalTransformCallback;
                if (callbackAdapter2 != null) {
                    // Example: with the holders at scaleX 1.0, scaleY 0.9 and transY 5 and a
                    // frameValue of 12, the callback receives (1.0, 0.9, 12, 5, pivotX, pivotY).
                    float value4 = floatValueHolder2.getValue();
                    float value5 = floatValueHolder27.getValue();
                    float value6 = floatValueHolder26.getValue();
                    float f4 = this.pivotX;
                    float f5 = this.pivotY;
                    // Here frameValue fills the transX slot, and the other three values come from
                    // the holders.
                    callbackAdapter2.applyTransform(value4, value5, frameValue, value6, f4, f5);
                    liquidSpringAnimationHelper2.applyExternalTransform(
                            floatValueHolder2.getValue(),
                            floatValueHolder27.getValue(),
                            frameValue,
                            floatValueHolder26.getValue());
                    return;
                }
                return;
            // Any id other than 0 or 1 animates transY; here the holders supply scaleX, scaleY and
            // transX.
            default:
                LiquidSpringAnimationHelper liquidSpringAnimationHelper3 = this.helper;
                FloatValueHolder2 floatValueHolder28 = liquidSpringAnimationHelper3.mExtTranslateXHolder;
                FloatValueHolder2 floatValueHolder29 = liquidSpringAnimationHelper3.mExtScaleYHolder;
                floatValueHolder23 = liquidSpringAnimationHelper3.mExtScaleXHolder;
                this.updatedFlags[0] = true;
                if (this.useOriginFlags[0]) {
                    floatValueHolder23.getValue();
                }
                if (this.useSecondFlags[0]) {
                    floatValueHolder29.getValue();
                }
                if (this.useThirdFlags[0]) {
                    floatValueHolder28.getValue();
                }
                CallbackAdapter callbackAdapter3 = liquidSpringAnimationHelper3.mExternalTransformCallback;
                if (callbackAdapter3 != null) {
                    float value7 = floatValueHolder23.getValue();
                    float value8 = floatValueHolder29.getValue();
                    float value9 = floatValueHolder28.getValue();
                    float f6 = this.pivotX;
                    float f7 = this.pivotY;
                    // Here frameValue fills the transY slot, and the other three values come from
                    // the holders.
                    callbackAdapter3.applyTransform(value7, value8, value9, frameValue, f6, f7);
                    liquidSpringAnimationHelper3.applyExternalTransform(
                            floatValueHolder23.getValue(),
                            floatValueHolder29.getValue(),
                            floatValueHolder28.getValue(),
                            frameValue);
                    return;
                }
                return;
        }
    }
}
