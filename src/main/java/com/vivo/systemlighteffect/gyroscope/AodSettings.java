/*
 * A single-method callback, so a lambda can serve as an animation's per-frame listener.
 */
package com.vivo.systemlighteffect.gyroscope;

/**
 * Told on every frame of a SensorAngleAnimator run with the fraction of its duration elapsed,
 * from 0 to 1; the last call always passes 1.
 */
public interface AodSettings {
    void onUpdate(float fraction);
}
