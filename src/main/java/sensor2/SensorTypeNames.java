/*
 * Maps Android sensor type constants to Chinese display names for the gyroscope and accelerometer.
 * For any other type it falls back to a label built from the numeric type.
 */
package sensor2;

import android.hardware.Sensor;

import java.util.HashMap;

import log.LogFormatter;

public abstract class SensorTypeNames {
    /**
     * Raw map keyed by boxed Integer. getSensorTypeName autoboxes its int argument, so lookups
     * match these keys.
     */
    public static final HashMap sensorTypeNames = new HashMap();

    static {
        Integer num_gyro = Sensor.TYPE_GYROSCOPE;
        sensorTypeNames.put(num_gyro, "陀螺仪");
        Integer num_accel = Sensor.TYPE_ACCELEROMETER;
        sensorTypeNames.put(num_accel, "加速度");
        HashMap SENSOR_TYPE_PREFIXES = new HashMap();
        SENSOR_TYPE_PREFIXES.put(num_gyro, "gyro_");
        SENSOR_TYPE_PREFIXES.put(num_accel, "accel_");
    }

    public static String getSensorTypeName(int sensorType) {
        String name = (String) sensorTypeNames.get(sensorType);
        if (name != null) {
            return name;
        }
        // Unknown types, for example TYPE_MAGNETIC_FIELD, pass their number and the surrounding
        // label text to LogFormatter.format.
        return LogFormatter.format(sensorType, "传感器(type=", ")");
    }
}
