/*
 * Runs on each position spring frame. It stores the value in the spring, copies it to the owning
 * controller's angleValue, and restarts the host loop with argument 1000 unless the value equals
 * the target exactly. A frame that lands on the target therefore requests no further frames.
 */
package animation2;

import androidx.dynamicanimation.animation.DynamicAnimation;

import app.delegate.TypedDelegate;

public final class WaterSpringUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final WaterSpring spring;

    public WaterSpringUpdateListener(WaterSpring spring) {
        this.spring = spring;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        WaterSpring waterSpring = this.spring;
        waterSpring.position = value;
        TypedDelegate typedDelegate = waterSpring.owner;
        float target = waterSpring.target;
        WaterAnimationController controller = (WaterAnimationController) typedDelegate.delegate;
        controller.angleValue = value;
        if (value != target) {
            controller.host.startLoop(1000, false);
        }
    }
}
