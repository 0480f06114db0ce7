/*
 * Runs on each angle spring frame. It stores the angle in the spring, gives its cosine and sine to
 * the controller that owns the spring, and restarts that controller's frame loop with argument
 * 1000 so drawing continues. Example: an angle of PI/2 gives cos about 0 and sin 1.
 */
package animation2;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class WaterAngleUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final WaterSpring spring;

    public WaterAngleUpdateListener(WaterSpring spring) {
        this.spring = spring;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float angle, float velocity) {
        WaterSpring waterSpring = this.spring;
        waterSpring.angle = angle;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        WaterAnimationController controller = (WaterAnimationController) waterSpring.owner.delegate;
        controller.cosValue = cos;
        controller.sinValue = sin;
        controller.host.startLoop(1000, false);
    }
}
