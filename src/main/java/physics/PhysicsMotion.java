/*
 * Spring physics layered on FloatAnimation. start copies the SpringForce into a new
 * SpringSimulator, then hands off to the base class. The base class calls updateValueAndVelocity
 * with each frame's time step. Each step first applies any pending resting position, then advances
 * value and velocity through the simulator. It snaps to the resting position once the simulator
 * reports equilibrium. spring must be assigned before start, or start throws.
 */
package physics;

import android.util.Property;
import android.view.View;

import androidx.dynamicanimation.animation.SpringForce;

import app.drawable.FocusPoint;
import animation.spring.FloatAnimation;
import animation.spring.SpringSimulator;

/**
 * A spring-driven animation of a target's value (a view property or a value holder). spring gives
 * the stiffness, damping and resting position; a value set before start (startValueIsSet) is where
 * it starts from, otherwise the target's current value. pendingPosition is a resting position
 * asked for while running, Float.MAX_VALUE when none.
 */
public abstract class PhysicsMotion extends FloatAnimation {
    public static final Property<View, Float> TRANSLATION_Y = View.TRANSLATION_Y;
    private static final float THRESHOLD_MULTIPLIER = 0.75f;
    /**
     * Turns the displacement threshold into a velocity threshold by multiplying by 1000 / 16 =
     * 62.5. For example, minimumVisibleChange 1 gives a displacement threshold of 0.75 and a
     * velocity threshold of 46.875.
     */
    private static final float VELOCITY_THRESHOLD_MULTIPLIER = 1000.0f / 16.0f;

    public SpringForce spring;
    public boolean startValueIsSet;
    public float pendingPosition = Float.MAX_VALUE;
    private SpringSimulator simulator;

    protected PhysicsMotion(Object target, Property property) {
        super(target, property);
    }

    @Override
    public void start() {
        // A second start while running is ignored, so the simulator in use is never rebuilt
        // mid-run.
        if (running) {
            return;
        }
        if (spring == null) {
            throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
        }
        simulator = new SpringSimulator(spring.getFinalPosition());
        // The natural frequency is the square root of the stiffness; for example, stiffness 1500
        // gives about 38.7.
        simulator.naturalFrequency = Math.sqrt(spring.getStiffness());
        simulator.dampingRatio = spring.getDampingRatio();
        simulator.displacementThreshold = Math.abs(minimumVisibleChange * THRESHOLD_MULTIPLIER);
        simulator.velocityThreshold = Math.abs(minimumVisibleChange * THRESHOLD_MULTIPLIER * VELOCITY_THRESHOLD_MULTIPLIER);
        // A preset start value is written to the target before the base start, so the first frame
        // begins from it rather than from the target's current value.
        if (startValueIsSet) {
            writeValue(value);
        }
        super.start();
    }

    @Override
    protected boolean updateValueAndVelocity(long deltaT) {
        // A resting position asked for mid-run takes effect at the next frame and is then cleared.
        // Float.MAX_VALUE is the "no request" marker, so it can never itself be requested as a
        // position.
        if (pendingPosition != Float.MAX_VALUE) {
            simulator.finalPosition = pendingPosition;
            pendingPosition = Float.MAX_VALUE;
        }
        FocusPoint state = simulator.sampleState(value, velocity, deltaT);
        value = state.value;
        velocity = state.velocity;
        // Once settled, the value is pinned exactly to the final position with zero velocity, and
        // true reports that the spring is done.
        if (simulator.isAtEquilibrium(value, velocity)) {
            value = (float) simulator.finalPosition;
            velocity = 0.0f;
            return true;
        }
        return false;
    }
}
