/*
 * Registers one rotation sensor and converts each sample into Euler angles and an x, y, z, w
 * quaternion. It flags turns that are too fast by comparing consecutive quaternions, then drops
 * samples faster than the UI rate before calling the AttitudeListener. Samples that arrive while
 * no listener or config is set are ignored. start() calls stop() first, so a restart never leaves
 * two registrations. The previous-sample state is reset on each start that finds a sensor.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;

import app.log.WallpaperUtils;

/**
 * Turns rotation-vector samples into the device attitude: roll, pitch and yaw in degrees
 * (limited to the configured half range when one is set) and the orientation quaternion
 * (x, y, z, w). Samples reach the listener at most at the configured UI rate; a turn faster than
 * the configured rotation speed is reported as a violent shake (state 3), any other as 0.
 */
final class SensorAngleCalculator implements SensorEventListener {
    private static final String TAG = "SensorAngleCalculator";
    private static final int SHAKE_NONE = 0;
    private static final int SHAKE_VIOLENT = 3;

    private AttitudeListener listener;
    private SensorManager sensorManager;
    private SensorConfig config;
    /**
     * Scratch buffers reused for every sample to avoid allocation. They are filled and read within
     * a single onSensorChanged call.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];
    /**
     * Quaternion of the previous sample. It is null until the first sample after start(), so that
     * sample is never flagged as a shake.
     */
    private float[] lastQuaternion;
    private long lastSampleTime;
    /**
     * Timestamp of the last sample passed on. It is 0 after start(), so the first sample always
     * passes the rate limit.
     */
    private long lastDispatchTime;

    void setListener(AttitudeListener listener) {
        this.listener = listener;
    }

    void start(Context context, SensorConfig config) {
        stop();
        this.config = config;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager == null) {
            WallpaperUtils.logError(TAG, "start(): no SensorManager");
            return;
        }
        Sensor sensor = this.sensorManager.getDefaultSensor(config.getSensorType());
        if (sensor == null) {
            // The configured type is the maker's own attitude sensor; elsewhere the game rotation
            // vector gives the same attitude without the magnetometer.
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        }
        if (sensor == null) {
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        if (sensor == null) {
            WallpaperUtils.logError(TAG, "start(): no rotation sensor, config=" + config);
            return;
        }
        // Cleared only once a sensor is found, so shake detection and throttling start fresh with
        // the new registration.
        this.lastQuaternion = null;
        this.lastSampleTime = 0L;
        this.lastDispatchTime = 0L;
        this.sensorManager.registerListener(this, sensor, config.getSensorDelay());
        WallpaperUtils.logInfo(TAG, "start(): sensor=" + sensor.getName() + ", config=" + config);
    }

    void stop() {
        if (this.sensorManager != null) {
            // unregisterListener removes this listener from every sensor it was registered for.
            // Clearing sensorManager makes a second stop() do nothing.
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each field is read once, so the null check and the later uses see the same object even
        // if it is replaced meanwhile.
        AttitudeListener listener = this.listener;
        SensorConfig config = this.config;
        if (listener == null || config == null) {
            return;
        }
        // A new array is made for every sample, because it is kept as lastQuaternion and also
        // handed to the listener.
        float[] quaternion = new float[4];
        // getQuaternionFromVector gives w, x, y, z; the callbacks take x, y, z, w.
        float[] wxyz = new float[4];
        SensorManager.getQuaternionFromVector(wxyz, event.values);
        quaternion[0] = wxyz[1];
        quaternion[1] = wxyz[2];
        quaternion[2] = wxyz[3];
        quaternion[3] = wxyz[0];
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
        SensorManager.getOrientation(this.rotationMatrix, this.orientation);
        float yaw = (float) Math.toDegrees(this.orientation[0]);
        float pitch = (float) Math.toDegrees(this.orientation[1]);
        float roll = (float) Math.toDegrees(this.orientation[2]);
        int halfRange = config.getSensorAngle();
        // Only roll and pitch are limited. With a half range of 3, a roll of 7.5 becomes 3 and -10
        // becomes -3, while yaw keeps its full -180 to 180 span.
        if (halfRange > 0) {
            roll = Math.max(-halfRange, Math.min(halfRange, roll));
            pitch = Math.max(-halfRange, Math.min(halfRange, pitch));
        }
        int shakeState = SHAKE_NONE;
        long timestamp = event.timestamp;
        // The rate needs a previous sample and a positive time step, since dividing by zero or a
        // negative duration makes no sense. A limit of 0 turns detection off.
        if (this.lastQuaternion != null && timestamp > this.lastSampleTime && config.getMaxRotateRate() > 0) {
            float[] last = this.lastQuaternion;
            // abs is used because q and -q give the same orientation. min keeps rounding above 1
            // from making acos return NaN.
            double dot = Math.min(1.0, Math.abs(last[0] * quaternion[0] + last[1] * quaternion[1] + last[2] * quaternion[2] + last[3] * quaternion[3]));
            // Worked example: a dot of 0.99619 (cos 5°) gives a 10 degree turn. If the samples are
            // 0.02 s apart, that is 500 degrees per second.
            double degrees = Math.toDegrees(2.0 * Math.acos(dot));
            double seconds = (timestamp - this.lastSampleTime) / 1.0e9;
            if (degrees / seconds > config.getMaxRotateRate()) {
                shakeState = SHAKE_VIOLENT;
            }
        }
        // Updated for every sample, dropped or not, so the rate always compares neighbouring
        // samples rather than dispatched ones.
        this.lastQuaternion = quaternion;
        this.lastSampleTime = timestamp;
        int fps = config.getSensorUiFps();
        // A violent shake always goes through; other samples are limited to the UI rate.
        if (shakeState != SHAKE_VIOLENT && fps > 0 && timestamp - this.lastDispatchTime < 1000000000L / fps) {
            return;
        }
        this.lastDispatchTime = timestamp;
        // The quaternion passed here is the same array now held as lastQuaternion.
        listener.onAttitudeUpdate(new float[]{roll, pitch, yaw}, quaternion, timestamp, shakeState);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
