/*
 * Implemented by code that reacts to device tilt. Each call carries the callback's own SensorData
 * and, for changes, the raw values of that sample.
 */
package com.vivo.systemlighteffect.gyroscope;

import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

/**
 * Told about the device's attitude while it is registered with SensorAngleManager: every sample,
 * once the angle has been still for a while after moving, and once when it is unregistered after
 * a move.
 */
public interface AngleCallback {
    /**
     * The arguments come in the order pitch, roll, yaw. That differs from the roll, pitch, yaw
     * array the calculator hands to its listener.
     */
    void onAngleChanged(SensorData data, float pitch, float roll, float yaw, float[] quaternion, long timestamp);

    void onAngleStable(SensorData data);

    void onAngleReset(SensorData data);
}
