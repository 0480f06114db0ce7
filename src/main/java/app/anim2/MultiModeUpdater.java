/*
 * Receives spring animation values and routes them by mode, either to a
 * LiquidSpringAnimationHelper's press scale or to a FlipAuxiliaryBlurTask's window position.
 */
package app.anim2;

import app.accessibility.CallbackAdapter;
import animation.spring.AnimationUpdateListener;
import app.dialog.FlipAuxiliaryBlurTask;

import android.view.WindowManager;

/**
 * Mode 0 drives the press scale of a LiquidSpringAnimationHelper. Any other mode moves a
 * sliding dialog window vertically.
 */
public final class MultiModeUpdater implements AnimationUpdateListener {
    /**
     * Decides the type that target is cast to on every update, so a target that does not match its
     * mode fails with ClassCastException on the first frame.
     */
    public final int mode;
    public final Object target;

    public MultiModeUpdater(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(float value) {
        switch (mode) {
            case 0:
                LiquidSpringAnimationHelper helper = (LiquidSpringAnimationHelper) target;
                TransformTarget animTarget = helper.mAnimTarget;
                // The press scale is stored on every frame, even when not pressing, so it is
                // current when a press begins.
                helper.mPressScale = value;
                if (helper.mIsClickPressing) {
                    float pivotX = helper.getPivotX();
                    float pivotY = helper.getPivotY();
                    CallbackAdapter externalCallback = helper.mExternalTransformCallback;
                    // With an external callback, the scale goes there with zero translation about
                    // the helper's pivot, and the helper records it through
                    // applyExternalTransform. Otherwise the target is scaled and committed
                    // directly.
                    if (externalCallback != null) {
                        externalCallback.applyTransform(value, value, 0.0f, 0.0f, pivotX, pivotY);
                        helper.applyExternalTransform(value, value, 0.0f, 0.0f);
                    } else {
                        animTarget.setScaleTransform(value, value, pivotX, pivotY);
                        animTarget.commit();
                    }
                }
                return;
            default:
                FlipAuxiliaryBlurTask dialog = (FlipAuxiliaryBlurTask) target;
                WindowManager.LayoutParams params = dialog.layoutParams;
                // Updates are dropped while layout params are missing or the window is not
                // attached. The value is truncated toward zero, so 12.7 moves the window to y =
                // 12.
                if (params != null && dialog.attached) {
                    params.y = (int) value;
                    dialog.window.setAttributes(params);
                }
                return;
        }
    }
}
