/*
 * On each scale spring update, pushes the helper's combined transform to its external callback,
 * reading the current values of three other spring holders so all four move together. It also sets
 * flagA[0] to record that an update arrived.
 */
package app.anim2;

import app.accessibility.CallbackAdapter;
import animation.spring.AnimationUpdateListener;
import animation.spring.FloatValueHolder2;

/**
 * 缩放同步更新器：把当前缩放与其他弹簧的值一并应用到外部回调
 */
public final class ScaleStateUpdater implements AnimationUpdateListener {
    public final LiquidSpringAnimationHelper helper;
    public final boolean[] flagA;
    public final boolean[] flagB;
    public final boolean[] flagC;
    public final boolean[] flagD;
    public final float startX;
    public final float startY;
    public final float endY;

    /**
     * The three float arguments named unused are not stored; of the floats, only startX, startY
     * and endY are kept.
     */
    public ScaleStateUpdater(LiquidSpringAnimationHelper helper, boolean[] flagA, boolean[] flagB, float unused1,
                             boolean[] flagC, float unused2, boolean[] flagD, float unused3,
                             float startX, float startY, float endY) {
        this.helper = helper;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.startX = startX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public final void onAnimationUpdate(float scaleY) {
        LiquidSpringAnimationHelper helper = this.helper;
        FloatValueHolder2 scaleXSpring = helper.mExtTranslateYHolder;
        FloatValueHolder2 scaleYSpring = helper.mExtTranslateXHolder;
        FloatValueHolder2 alphaSpring = helper.mExtScaleYHolder;

        // Set on every update, so any holder of the same array can tell that at least one update
        // ran.
        flagA[0] = true;
        if (flagB[0]) {
            alphaSpring.getClass();
        }
        if (flagC[0]) {
            scaleYSpring.getClass();
        }
        if (flagD[0]) {
            scaleXSpring.getClass();
        }

        Math.max(0f, Math.min(1f, (scaleY - 1.0f) / (this.startX - 1.0f)));

        CallbackAdapter callback = helper.mExternalTransformCallback;
        // Argument order is the update value, then the values of mExtScaleYHolder,
        // mExtTranslateXHolder and mExtTranslateYHolder, then startY and endY in the two trailing
        // slots that the other callers in this package fill with the pivot. The same first four
        // values go to applyExternalTransform.
        if (callback != null) {
            callback.applyTransform(scaleY, alphaSpring.value,
                    scaleYSpring.value, scaleXSpring.value,
                    startY, endY);
            helper.applyExternalTransform(scaleY, alphaSpring.value,
                    scaleYSpring.value, scaleXSpring.value);
        }
    }
}
