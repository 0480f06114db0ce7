/*
 * Maps an animation fraction to a position in value units, not to a 0..1 fraction: input 0 gives
 * startValue, and input 1 or more gives endValue.
 */
package com.vivo.fastrenderengine.animation;

import android.view.animation.Interpolator;

/**
 * A critically damped spring from startValue to endValue that settles within duration seconds,
 * starting with initialVelocity (in values per second). The input fraction is the share of the
 * duration elapsed.
 */
public final class SpringInterpolator implements Interpolator {
    /** e^-6.6 leaves about 1/700 of the travel when the duration has passed. */
    private static final float SETTLE = 6.6f;

    private final float startValue;
    private final float endValue;
    private final float duration;
    private final float initialVelocity;

    public SpringInterpolator(float startValue, float endValue, float duration, float initialVelocity) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;
        this.initialVelocity = initialVelocity;
    }

    @Override
    public float getInterpolation(float input) {
        // Past the end, or with no positive duration, the result snaps to endValue, because the
        // formula alone never quite reaches it.
        if (input >= 1.0f || duration <= 0.0f) {
            return endValue;
        }
        // Example: with duration 0.5, omega is 13.2 per second. At input 0.5, t is 0.25 s, and
        // going from 100 to 0 with no velocity, x = (100 + 1320 × 0.25) × e^-3.3 ≈ 430 × 0.0369 ≈
        // 15.9.
        float omega = SETTLE / duration;
        float t = input * duration;
        float displacement = startValue - endValue;
        // x(t) = (x0 + (v0 + w x0) t) e^(-w t), measured from the end value.
        float x = (displacement + (initialVelocity + omega * displacement) * t) * (float) Math.exp(-omega * t);
        return endValue + x;
    }
}
