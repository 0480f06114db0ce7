/*
 * Drives SpringSimulator directly through sampleState and adjustVelocity and reads its public
 * fields for the damping ratio and phase state. A full SpringAnimationSet then runs on
 * Robolectric's paused main looper, with time advanced in 16 ms frames. The simulators keep state
 * between samples, so each scenario builds its own.
 */
package animation.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import animation.AnimationHandler;
import app.drawable.FocusPoint;

/**
 * Rules of the spring that the sticker choreography, the dialogs and the liquid swipe animations
 * run on: the step solution of each damping regime, the parameter checks, the velocity scaling,
 * the two-phase switch and the frame loop that settles an animation on its target.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringSimulatorTest {

    private static SpringSimulator spring(float duration, float bounce, float target) {
        SpringSimulator s = new SpringSimulator(target);
        s.setDurationAndBounce(duration, bounce);
        return s;
    }

    /** Steps from (position, velocity) in the given step lengths and returns {position, velocity}. */
    private static double[] run(SpringSimulator s, double position, double velocity, long... steps) {
        for (long step : steps) {
            // Each step starts from the state the previous step returned, so a run follows one
            // continuous trajectory.
            FocusPoint p = s.sampleState(position, velocity, step);
            position = p.value;
            velocity = p.velocity;
        }
        return new double[]{position, velocity};
    }

    @Test
    public void eachDampingRegimeStepsAlongOneExactSolution() {
        SpringSimulator critical = spring(0.5f, 0f, 100f);
        SpringSimulator under = spring(0.5f, 1f, 100f);
        SpringSimulator over = spring(0.5f, 0f, 100f);
        // The setup is the same as critical, but the damping ratio is then forced to 2, past
        // critical, to reach the overdamped branch.
        over.dampingRatio = 2.0;
        // Each pair holds two fresh, identically configured simulators, so the state of one run
        // cannot leak into the other.
        SpringSimulator[][] pairs = {
                {critical, spring(0.5f, 0f, 100f)},
                {under, spring(0.5f, 1f, 100f)},
                {over, spring(0.5f, 0f, 100f)},
        };
        pairs[2][1].dampingRatio = 2.0;
        for (SpringSimulator[] pair : pairs) {
            // One 32 ms step must land where two 16 ms steps do, position and velocity alike.
            double[] once = run(pair[0], 0, 300, 32);
            double[] twice = run(pair[1], 0, 300, 16, 16);
            assertEquals(once[0], twice[0], 0.01);
            assertEquals(once[1], twice[1], 0.5);
        }

        // From rest below the target, a bounce of 0 never passes it and a bounce of 1 does.
        double maxCritical = 0;
        double maxUnder = 0;
        double[] c = {0, 0};
        double[] u = {0, 0};
        // 60 steps of 16 ms cover 960 ms, almost twice the 0.5 s duration, starting from rest at
        // 0.
        for (int i = 0; i < 60; i++) {
            c = run(critical, c[0], c[1], 16);
            u = run(under, u[0], u[1], 16);
            maxCritical = Math.max(maxCritical, c[0]);
            maxUnder = Math.max(maxUnder, u[0]);
        }
        assertTrue(maxCritical <= 100.0001);
        // A bounce of 1 must overshoot by more than 5% of the distance of 100.
        assertTrue(maxUnder > 105);
        // After 960 ms, the critically damped spring is within 0.5 of its target.
        assertEquals(100, c[0], 0.5);
    }

    @Test
    public void invalidParametersAndMissingTargetAreRejected() {
        SpringSimulator s = new SpringSimulator();
        assertThrows(IllegalArgumentException.class, () -> s.setDurationAndBounce(0f, 1f));
        assertThrows(IllegalArgumentException.class, () -> s.setDurationAndBounce(0.5f, -0.1f));
        // A critically damped first phase has no half period to switch after.
        assertThrows(IllegalArgumentException.class, () -> s.setPhasedDurations(0.3f, 0f, 1f, 1f));
        // A second-phase bounce of zero is refused as well.
        assertThrows(IllegalArgumentException.class, () -> s.setPhasedDurations(0.3f, 1f, 1f, 0f));
        s.setDurationAndBounce(0.5f, 1f);
        // The parameters are valid but no target is set, so sampling fails with an
        // IllegalStateException rather than an argument error.
        assertThrows(IllegalStateException.class, () -> s.sampleState(0, 0, 16));
    }

    @Test
    public void relativeVelocityIsScaledByTheDisplacementOnlyAtSetup() {
        SpringSimulator s = spring(0.5f, 1f, 300f);
        // In relative mode, the first call multiplies the velocity by the distance to the target:
        // 0.5 × (300 − 100) = 100.
        s.unscaledVelocity = false;
        assertEquals(100.0, s.adjustVelocity(100, 0.5), 1e-9);
        // Later samples pass the velocity through unchanged.
        assertEquals(0.5, s.adjustVelocity(100, 0.5), 1e-9);

        SpringSimulator absolute = spring(0.5f, 1f, 300f);
        assertEquals(0.5, absolute.adjustVelocity(100, 0.5), 1e-9);
    }

    @Test
    public void phasedSpringSwitchesToSecondPhaseAfterHalfADampedPeriod() {
        // The sticker choreography's curve: first phase 0.3 s with bounce 1.6, then 1.0 s / 1.15.
        SpringSimulator s = new SpringSimulator(1f);
        s.setPhasedDurations(0.3f, 1.6f, 1.0f, 1.15f);
        // The damping ratio is 1 / (1 + bounce): 1 / 2.6 for a bounce of 1.6 and 1 / 2.15 for
        // 1.15, so a bounce of 0 would be critical.
        double first = 1.0 / 2.6;
        double second = 1.0 / 2.15;

        double[] state = {0, 0};
        long elapsed = 0;
        // Stops when the next step would pass 299 ms: 18 steps reach 288 ms, all inside the first
        // phase.
        while (elapsed + 16 <= 300 - 1) {
            state = run(s, state[0], state[1], 16);
            elapsed += 16;
            assertEquals(first, s.currentDampingRatio, 1e-6);
        }
        // The switch lands within 1 ms of 300 ms, which is half a damped period of the first phase
        // and here equals its 0.3 s duration.
        assertTrue(Math.abs(s.phaseSwitchTime - 300) <= 1);
        // Two more steps reach 320 ms, past the switch.
        state = run(s, state[0], state[1], 16);
        state = run(s, state[0], state[1], 16);
        assertEquals(second, s.currentDampingRatio, 1e-6);
        // The second-phase damped frequency is sqrt(1 − damping ratio²) × the natural frequency,
        // using the new ratio.
        assertEquals(Math.sqrt(1 - second * second) * s.phaseNaturalFrequency, s.currentDampedFrequency, 1e-6);

        // A new setter starts the first phase again.
        s.setPhasedDurations(0.3f, 1.6f, 1.0f, 1.15f);
        run(s, state[0], state[1], 16);
        assertEquals(first, s.currentDampingRatio, 1e-6);
    }

    @Test
    public void frameLoopSettlesOnTargetOrReportsCancel() {
        FloatValueHolder2 holder = new FloatValueHolder2(0f);
        // createAnimation binds the animation to holder, whose value must end at the target.
        SpringAnimationSet animation = AnimationHandler.createAnimation(holder);
        List<Object[]> ends = new ArrayList<>();
        AnimationEndListener listener = (a, canceled, value, velocity) -> ends.add(new Object[]{canceled, value});

        animation.animateToTarget(null, 100f, 0.5f, 0f);
        animation.addEndListener(null, listener);
        animation.start();
        assertTrue(animation.isRunning());
        // Runs at most 120 frames of 16 ms, 1.92 s in all, and stops at the first end callback.
        for (int i = 0; i < 120 && ends.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(1, ends.size());
        assertEquals(false, ends.get(0)[0]);
        // The tolerance is zero: the last frame must land exactly on the target, not merely near
        // it.
        assertEquals(100f, (float) ends.get(0)[1], 0f);
        assertEquals(100f, holder.value, 0f);
        assertFalse(animation.isRunning());

        animation.animateToTarget(null, 0f, 0.5f, 1f);
        animation.start();
        // Cancelled before any frame runs, so the end callback fires at once with canceled set to
        // true.
        animation.cancel();
        assertEquals(2, ends.size());
        assertEquals(true, ends.get(1)[0]);
        // A cancelled animation takes no further frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100f, holder.value, 0f);
        assertEquals(2, ends.size());
    }
}
