/*
 * Maps an animator's 0..1 fraction onto a simulated spring. getDuration samples the spring once to
 * find its settle time and caches it; getInterpolation scales each fraction to that time and
 * samples the spring there. setVelocity and setInitialValue clear the cache and the settled flag,
 * so the next call samples again, and reset builds a new spring at rest. Call prepare after
 * configuring and before animating, so the sampling does not land on the first frame.
 */
package interpolator;

import android.view.animation.Interpolator;

import animation.spring.SpringSimulator;
import app.drawable.FocusPoint;
import value.AnimatedValue;

/**
 * A spring given by its duration in seconds and its bounce (0 settles without overshoot, larger
 * values overshoot more), used as an animator interpolator. The input fraction is mapped onto the
 * spring's settle time, which getDuration reports in ms so the animator can be given that length.
 * The curve runs from initialValue to 1 and starts with velocity (in units per second).
 * With enabled set and mode above 1, the output is held in mode equal steps; flipped plays the
 * curve mirrored, easing in where it would ease out.
 */
public final class AlphaInterpolator implements Interpolator {
    /** Settling bounds, as fractions of the travel and of the travel per second. */
    private static final float DISPLACEMENT_THRESHOLD = 0.001f;
    private static final float VELOCITY_THRESHOLD = 0.01f;
    /** Longest settle time searched for, in ms. */
    private static final long MAX_DURATION = 10000L;

    public final float springDuration;
    public final float bounce;
    public SpringSimulator spring;
    public float initialValue;
    public float velocity;
    public boolean settled;
    public boolean clamped;
    public int mode;
    public boolean enabled;
    public boolean flipped;
    /**
     * The spring animation's own state (bounds, animated value, scale, position, run flags), which
     * a caller may set up along with the interpolator; the curve above does not depend on it.
     */
    public float minValue;
    public float maxValue;
    public AnimatedValue value;
    public float scale;
    public float lastProgress;
    public float position;
    public float limit;
    public boolean running;
    public boolean started;
    public boolean ended;
    public boolean canceled;
    /**
     * Cached settle time in ms. A negative value means it has not been worked out yet, and every
     * change to the start state sets it back to -1.
     */
    private float duration = -1.0f;

    public AlphaInterpolator() {
        // Defaults to a 0.5 s spring with bounce 0, which settles without overshoot.
        this(0.5f, 0.0f);
    }

    public AlphaInterpolator(float springDuration, float bounce) {
        this.springDuration = springDuration;
        this.bounce = bounce;
        reset();
    }

    public AlphaInterpolator setVelocity(double velocity) {
        this.velocity = (float) velocity;
        restart();
        return this;
    }

    public void setInitialValue(float initialValue) {
        this.initialValue = initialValue;
        restart();
    }

    /** Works out the settle time now, so the first animation frame does not pay for it. */
    public void prepare() {
        getDuration();
    }

    /**
     * Time in ms until the spring stays within its settling bounds, found by sampling in 1 ms
     * steps from the start state.
     */
    public float getDuration() {
        if (duration < 0.0f) {
            long time = 0L;
            // Steps 1 ms at a time from 1 up to 10000. If the bounds are never met, time ends at
            // 10000 and that becomes the duration.
            while (time < MAX_DURATION) {
                time++;
                FocusPoint state = spring.sampleState(initialValue, velocity, time);
                // The bounds scale with the distance to travel, with a floor of 0.001. Starting
                // from 0, the spring must be within 0.001 of 1 and slower than 0.01 per second;
                // starting at 1, both bounds shrink by a factor of 1000.
                float travel = Math.max(Math.abs(1.0f - initialValue), DISPLACEMENT_THRESHOLD);
                if (Math.abs(state.value - 1.0f) < DISPLACEMENT_THRESHOLD * travel
                        && Math.abs(state.velocity) < VELOCITY_THRESHOLD * travel) {
                    break;
                }
            }
            duration = time;
        }
        return duration;
    }

    /** Back to a fresh spring at rest, with the configured duration and bounce. */
    public void reset() {
        velocity = 0.0f;
        settled = false;
        clamped = false;
        spring = new SpringSimulator(1.0f);
        spring.setDurationAndBounce(springDuration, bounce);
        duration = -1.0f;
    }

    private void restart() {
        // Unlike reset, this keeps the spring with its duration and bounce, and leaves velocity
        // and initialValue as they were just set.
        spring.started = false;
        settled = false;
        duration = -1.0f;
    }

    @Override
    public float getInterpolation(float input) {
        float fraction = flipped ? 1.0f - input : input;
        float value;
        // At the end of the fraction the output is exactly 1 and settled is set, whatever the
        // sampled spring would give.
        if (fraction >= 1.0f) {
            value = 1.0f;
            settled = true;
        } else {
            // Example: with a duration of 400 ms, fraction 0.25 samples the spring 100 ms in. If
            // prepare was not called, the first call here also pays for getDuration.
            long time = (long) (fraction * getDuration());
            value = spring.sampleState(initialValue, velocity, time).value;
        }
        if (clamped) {
            // Keeps the value between initialValue and 1, cutting off overshoot past 1 and any dip
            // below the start.
            value = Math.max(Math.min(value, 1.0f), initialValue);
        }
        if (flipped) {
            value = 1.0f - value;
        }
        if (enabled && mode > 1) {
            // Rounds to the nearest of mode steps: mode 4 turns 0.6 into round(2.4) / 4 = 0.5.
            value = Math.round(value * mode) / (float) mode;
        }
        return value;
    }
}
