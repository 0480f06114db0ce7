/*
 * Each spring frame rewrites the window's layout attributes. The spring value becomes the window's
 * y offset, and the dim falls in a straight line as the value goes from startY to endY. The
 * helper's window is read again on every frame, so once it is null the updates stop without error.
 */
package app.dialog;

import android.view.Window;
import android.view.WindowManager;

import animation.spring.AnimationUpdateListener;

/**
 * Moves the sliding dialog's window with the dismiss spring, from startY to endY, and fades the
 * dim behind it in step: full dimAmount at startY, none at endY.
 */
public final class LockScreenBitmapTask implements AnimationUpdateListener {
    public final FlipAuxiliaryBlurTask helper;
    public final float dimAmount;
    public final int startY;
    public final int endY;

    public LockScreenBitmapTask(FlipAuxiliaryBlurTask helper, float dimAmount, int startY, int endY) {
        this.helper = helper;
        this.dimAmount = dimAmount;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(float value) {
        Window window = helper.window;
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The spring value is truncated to whole pixels.
        params.y = (int) value;
        float span = endY - startY;
        // Progress is clamped to 0..1, and equal ends count as finished. For example, startY 0,
        // endY 400 and value 100 give fraction 0.25 and a dim of 0.75 of dimAmount.
        float fraction = span == 0 ? 1.0F : Math.max(0.0F, Math.min(1.0F, (value - startY) / span));
        params.dimAmount = dimAmount * (1.0F - fraction);
        window.setAttributes(params);
    }
}
