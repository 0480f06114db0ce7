/*
 * Copies each spring frame's value into the ripple's progress and asks the manager for a redraw,
 * so the frame loop keeps drawing while the ripple moves. Mode 0 stores the value as it is. Any
 * other mode, used by the fall spring, clamps it at 0 so an undershoot never gives a negative
 * progress.
 */
package animation2;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class RippleUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final TapRippleManager manager;
    public final RippleState ripple;
    public final int mode;

    public RippleUpdateListener(TapRippleManager tapRippleManager, RippleState rippleState, int mode) {
        this.mode = mode;
        this.manager = tapRippleManager;
        this.ripple = rippleState;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        switch (this.mode) {
            case 0:
                TapRippleManager tapRippleManager = this.manager;
                tapRippleManager.getClass();
                this.ripple.progress = value;
                tapRippleManager.requestRedraw();
                return;
            default:
                TapRippleManager tapRippleManager2 = this.manager;
                tapRippleManager2.getClass();
                // Example: a value of -0.003 near the end of the fall is stored as 0.
                float clampedProgress = Math.max(0.0f, value);
                this.ripple.progress = clampedProgress;
                tapRippleManager2.requestRedraw();
                return;
        }
    }
}
