/*
 * A value object for keying registrations by listener identity plus sensor type.
 */
package model;

import android.hardware.SensorEventListener;

import java.util.Objects;

/**
 * Identifies one registration of a listener for one sensor type, as a map key: two keys are equal
 * for the same listener object and the same type.
 */
public final class ListenerKey {
    public final SensorEventListener listener;
    public final int sensorType;

    public ListenerKey(SensorEventListener listener, int sensorType) {
        this.listener = listener;
        this.sensorType = sensorType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ListenerKey)) {
            return false;
        }
        ListenerKey key = (ListenerKey) other;
        // Compares listener identity (==), not equals, so two distinct listeners that are equal by
        // equals still give different keys; one listener with types 1 and 4 also gives two keys.
        return this.listener == key.listener && this.sensorType == key.sensorType;
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the == in equals, so equal keys always hash alike; a null
        // listener hashes as 0.
        return Objects.hash(System.identityHashCode(this.listener), this.sensorType);
    }
}
