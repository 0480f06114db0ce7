/*
 * Tracks the attitude reported to one callback. It fixes the starting roll, pitch, yaw and
 * quaternion at construction, while setters update the current values sample by sample.
 * isChangedAngle and getRotateAngle measure the distance from that start, so a new SensorData
 * marks a new reference attitude. The delta fields are set from outside and only show up in
 * toString.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

import java.util.Arrays;

/**
 * One callback's view of the device attitude: the latest roll, pitch and yaw in degrees, the
 * change from the sample before, the orientation quaternion (x, y, z, w) and its timestamp in
 * nanoseconds. The attitude it was created with is kept, so a callback can tell how far the
 * device has turned since.
 */
public final class SensorData {
    /** Degrees an axis has to turn before the angle counts as changed. */
    private static final float CHANGE_THRESHOLD = 3.0f;

    private final float initRoll;
    private final float initPitch;
    private final float initYaw;
    private final float[] initQuaternion;
    private float roll;
    private float pitch;
    private float yaw;
    private float deltaRoll;
    private float deltaPitch;
    private float deltaYaw;
    private float[] quaternion;
    private long timestamp;

    public SensorData(float roll, float pitch, float yaw, float[] quaternion, long timestamp) {
        this.initRoll = roll;
        this.initPitch = pitch;
        this.initYaw = yaw;
        // The start quaternion is cloned so it cannot change later. The current one at 392 is
        // stored as given, so the caller's array is shared.
        this.initQuaternion = quaternion != null ? quaternion.clone() : null;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.quaternion = quaternion;
        this.timestamp = timestamp;
    }

    public float getRoll() {
        return this.roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getYaw() {
        return this.yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setDeltaRoll(float deltaRoll) {
        this.deltaRoll = deltaRoll;
    }

    public void setDeltaPitch(float deltaPitch) {
        this.deltaPitch = deltaPitch;
    }

    public void setDeltaYaw(float deltaYaw) {
        this.deltaYaw = deltaYaw;
    }

    public float[] getQuaternion() {
        return this.quaternion;
    }

    public void setQuaternion(float[] quaternion) {
        this.quaternion = quaternion;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** True once some axis is more than 3 degrees away from where this data started. */
    public boolean isChangedAngle() {
        // Each axis is checked on its own. A start roll of 10 and a current roll of 13.5 differ by
        // 3.5, which counts; a difference of exactly 3 does not.
        return Math.abs(this.roll - this.initRoll) > CHANGE_THRESHOLD || Math.abs(this.pitch - this.initPitch) > CHANGE_THRESHOLD
                || Math.abs(this.yaw - this.initYaw) > CHANGE_THRESHOLD;
    }

    /**
     * Angle in degrees of the rotation from the starting orientation to the current one, from
     * their quaternions; without quaternions, the largest turn of a single axis.
     */
    public float getRotateAngle() {
        float[] from = this.initQuaternion;
        float[] to = this.quaternion;
        if (from == null || to == null || from.length < 4 || to.length < 4) {
            // Fallback example: start (0, 0, 0) and now (2, -5, 1) gives 5, the largest
            // single-axis difference.
            return Math.max(Math.abs(this.roll - this.initRoll), Math.max(Math.abs(this.pitch - this.initPitch), Math.abs(this.yaw - this.initYaw)));
        }
        // Computed in float, then widened to double.
        double dot = from[0] * to[0] + from[1] * to[1] + from[2] * to[2] + from[3] * to[3];
        // abs treats q and -q as the same orientation. min stops rounding above 1 from turning
        // acos into NaN.
        dot = Math.min(1.0, Math.abs(dot));
        // Worked example: a dot of 0.99619 gives 2 × acos ≈ 0.1745 rad, which is 10 degrees.
        return (float) Math.toDegrees(2.0 * Math.acos(dot));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SensorData)) {
            return false;
        }
        SensorData other = (SensorData) o;
        // Compares current values only; the start attitude and the deltas are ignored.
        // Float.compare treats NaN as equal to NaN but 0.0 and -0.0 as different.
        return this.timestamp == other.timestamp && Float.compare(this.roll, other.roll) == 0
                && Float.compare(this.pitch, other.pitch) == 0 && Float.compare(this.yaw, other.yaw) == 0
                && Arrays.equals(this.quaternion, other.quaternion);
    }

    @Override
    public int hashCode() {
        // Uses only the timestamp and the quaternion, both of which equals also checks, so equal
        // objects always hash alike.
        return (int) (this.timestamp ^ (this.timestamp >>> 32)) * 31 + Arrays.hashCode(this.quaternion);
    }

    @Override
    public String toString() {
        return "SensorData{roll=" + this.roll + ", pitch=" + this.pitch + ", yaw=" + this.yaw + ", dRoll=" + this.deltaRoll
                + ", dPitch=" + this.deltaPitch + ", dYaw=" + this.deltaYaw + ", ts=" + this.timestamp + '}';
    }
}
