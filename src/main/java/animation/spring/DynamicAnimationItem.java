/*
 * Drives a FloatAnimation with a SpringSimulator. setStartValue sets the rest position.
 * updateValueAndVelocity is then called for each frame with the elapsed time and moves value and
 * velocity along the spring. The simulator is built on the first setStartValue and reused after
 * that, so calling it again on a running item redirects the spring to a new end without
 * restarting.
 */
package animation.spring;

import android.util.Property;

import app.drawable.FocusPoint;

/**
 * One spring animation of a property or a FloatValueHolder2, stepped by its SpringSimulator.
 * setStartValue gives the spring the value to come to rest at and starts it from the target's
 * current value.
 */
public final class DynamicAnimationItem extends FloatAnimation {
    // Settling thresholds relative to the smallest visible change, per frame of about 16 ms.
    private static final float THRESHOLD_MULTIPLIER = 0.75f;
    /**
     * 1000/16 = 62.5 frames per second turns the per-frame threshold into a per-second velocity
     * threshold.
     */
    private static final float VELOCITY_THRESHOLD_MULTIPLIER = 1000.0f / 16.0f;

    public SpringSimulator spring;

    public DynamicAnimationItem(Object target, Property property) {
        super(target, property);
    }

    public DynamicAnimationItem(FloatValueHolder2 holder) {
        super(holder);
    }

    public final void setStartValue(float finalValue) {
        if (this.spring == null) {
            this.spring = new SpringSimulator(finalValue);
        }
        this.spring.finalPosition = finalValue;
        // New parameters take effect from the next sample.
        this.spring.started = false;
        // A running item keeps its thresholds and its frame loop; only the rest position changes.
        if (this.running) {
            return;
        }
        // Example: a minimumVisibleChange of 1 gives a displacement threshold of 0.75 and a
        // velocity threshold of 0.75 × 62.5 = 46.875.
        this.spring.displacementThreshold = Math.abs(this.minimumVisibleChange * THRESHOLD_MULTIPLIER);
        this.spring.velocityThreshold = Math.abs(this.minimumVisibleChange * THRESHOLD_MULTIPLIER * VELOCITY_THRESHOLD_MULTIPLIER);
        start();
    }

    @Override
    protected boolean updateValueAndVelocity(long deltaT) {
        FocusPoint state = this.spring.sampleState(this.value, this.velocity, deltaT);
        this.value = state.value;
        this.velocity = state.velocity;
        // At rest, value snaps to finalPosition and velocity to 0 so the last frame shows the
        // exact end, and returning true ends the animation.
        if (this.spring.isAtEquilibrium(this.value, this.velocity)) {
            this.value = (float) this.spring.finalPosition;
            this.velocity = 0.0f;
            return true;
        }
        return false;
    }
}
