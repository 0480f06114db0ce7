/*
 * Attached as the position spring's end listener. It only touches the spring reference, so it
 * throws if the spring is null and otherwise does nothing when the spring stops, canceled or not.
 */
package animation2;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class WaterSpringEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final WaterSpring spring;

    public WaterSpringEndListener(WaterSpring spring) {
        this.spring = spring;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener
    public final void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        this.spring.getClass();
    }
}
