/*
 * Runs when the spring started for a dialog slide ends. It writes target as the window's y through
 * setAttributes, so the window lands on a whole pixel, and then clears helper.moved.
 */
package app.dialog;

import android.view.Window;
import android.view.WindowManager;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;

/**
 * End of a dialog's spring back after a slide: the window is put exactly at the target position
 * and the slide is over.
 */
public final class AnimEndListener implements AnimationEndListener {
    public final FlipAuxiliaryBlurTask helper;
    public final float target;

    public AnimEndListener(FlipAuxiliaryBlurTask helper, float target) {
        this.helper = helper;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(FloatAnimation animation, boolean canceled, float value, float velocity) {
        Window window = helper.window;
        // A canceled spring, a detached dialog or a missing window leaves both the position and
        // moved as they were.
        if (window == null || canceled || !helper.attached) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // target is truncated toward zero: 120.7 gives 120.
        attributes.y = (int) target;
        window.setAttributes(attributes);
        helper.moved = false;
    }
}
