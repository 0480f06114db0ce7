/*
 * A mutable holder filled through setters and read by SensorAngleCalculator on every sample. Every
 * field is 0 until set. For the calculator, 0 means no angle limit, no rate limit and no shake
 * detection.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

/**
 * How the attitude sensor is run: sampling delay (a SensorManager.SENSOR_DELAY_ value), sensor
 * type, calculation mode, half range of the reported angles in degrees (0 = unlimited), axis
 * order, UI refresh rate in frames per second and the rotation speed, in degrees per second,
 * above which the device counts as shaken (0 = never).
 */
public final class SensorConfig {
    /**
     * Passed unchanged to SensorManager.registerListener.
     */
    private int sensorDelay;
    /**
     * Tried first. The calculator falls back to the game rotation vector, then the rotation
     * vector, when no sensor of this type exists.
     */
    private int sensorType;
    private int sensorMode;
    /**
     * When positive, roll and pitch are limited to ±this many degrees. Yaw is never limited.
     */
    private int sensorAngle;
    private int sensorAxis;
    /**
     * 0 or less lets every sample through. A value of 60 spaces dispatches at least 16,666,666 ns
     * apart.
     */
    private int sensorUiFps;
    /**
     * Compared with the angle between consecutive quaternions divided by their time gap in
     * seconds.
     */
    private int maxRotateRate;

    public int getSensorDelay() {
        return this.sensorDelay;
    }

    public void setSensorDelay(int sensorDelay) {
        this.sensorDelay = sensorDelay;
    }

    public int getSensorType() {
        return this.sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public int getSensorMode() {
        return this.sensorMode;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    public int getSensorAngle() {
        return this.sensorAngle;
    }

    public void setSensorAngle(int sensorAngle) {
        this.sensorAngle = sensorAngle;
    }

    public int getSensorAxis() {
        return this.sensorAxis;
    }

    public void setSensorAxis(int sensorAxis) {
        this.sensorAxis = sensorAxis;
    }

    public int getSensorUiFps() {
        return this.sensorUiFps;
    }

    public void setSensorUiFps(int sensorUiFps) {
        this.sensorUiFps = sensorUiFps;
    }

    public int getMaxRotateRate() {
        return this.maxRotateRate;
    }

    public void setMaxRotateRate(int maxRotateRate) {
        this.maxRotateRate = maxRotateRate;
    }

    /**
     * Appears in the calculator's start() log lines.
     */
    @Override
    public String toString() {
        return "SensorConfig{delay=" + this.sensorDelay + ", type=" + this.sensorType + ", mode=" + this.sensorMode
                + ", angle=" + this.sensorAngle + ", axis=" + this.sensorAxis + ", fps=" + this.sensorUiFps
                + ", maxRotateRate=" + this.maxRotateRate + '}';
    }
}
