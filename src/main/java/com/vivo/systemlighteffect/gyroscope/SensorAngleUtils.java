/*
 * Static helpers only: the reads of system properties and Settings.System values that decide
 * whether and how the attitude sensor runs, plus a reflective call for GPU frequency hints.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;

import java.lang.reflect.Method;

import app.log.WallpaperUtils;

/**
 * System state and debug settings of the attitude sensor. The debug getters read the
 * "sensor_angle_*" settings, falling back to the defaults SensorAngleManager starts with.
 */
final class SensorAngleUtils {
    private static final String TAG = "SensorAngleUtils";
    /**
     * Read once when the class loads, so changing the property takes effect only in a new process.
     */
    static final boolean logDebug = SystemProperties.getBoolean("persist.debug.systemeffect.sensorangle", false);

    private SensorAngleUtils() {
    }

    static Context getAppLicationContext(Context context) {
        if (context == null) {
            return null;
        }
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /** Sensor use is off in super power saving and while the setting switches it off. */
    static boolean isSensorDisable(Context context) {
        // Power saving is checked before the context, so it disables the sensor even for a null
        // context. Otherwise a null context counts as enabled.
        if (SystemProperties.getBoolean("sys.super_power_save", false)) {
            return true;
        }
        return context != null && Settings.System.getInt(context.getContentResolver(), "sensor_angle_disable", 0) == 1;
    }

    /** Whether samples drive the UI; on unless the setting turns it off. */
    static boolean getSensorUiRefresh(Context context) {
        // Any nonzero value, or a null context, leaves UI refresh on.
        return context == null || Settings.System.getInt(context.getContentResolver(), "sensor_angle_ui_refresh", 1) != 0;
    }

    static boolean debugSensor(Context context) {
        // The system property and the setting must both be on.
        return logDebug && context != null && Settings.System.getInt(context.getContentResolver(), "sensor_angle_debug", 0) == 1;
    }

    static int getSensorDelay(Context context) {
        // This and the getters below call the context without a null check, so callers must pass a
        // non-null context.
        return Settings.System.getInt(context.getContentResolver(), "sensor_angle_delay", 1);
    }

    static int getSensorType(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sensor_angle_type", 66629);
    }

    static int getSensorMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sensor_angle_mode", 1);
    }

    static int getSensorAngle(Context context) {
        // The default of 3 makes the calculator limit roll and pitch to ±3 degrees.
        return Settings.System.getInt(context.getContentResolver(), "sensor_angle_range", 3);
    }

    static int getSensorAxis(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "sensor_angle_axis", 0);
    }

    static int getSensorUiFps(Context context) {
        // 30 frames per second means at least 33.3 ms between samples that reach the UI.
        return Settings.System.getInt(context.getContentResolver(), "sensor_angle_fps", 30);
    }

    /**
     * Asks the view root to hold back GPU frequency changes for material redraws (for at most
     * timeoutMs) or to release that, where the platform has the call.
     */
    static void setMaterialSuppressedGpuFreq(Object viewRootImpl, boolean suppressed, int timeoutMs) {
        if (viewRootImpl == null) {
            return;
        }
        try {
            // getMethod finds only public methods, including inherited ones. The boolean and int
            // are boxed for invoke.
            Method method = viewRootImpl.getClass().getMethod("setMaterialSuppressedGpuFreq", boolean.class, int.class);
            method.invoke(viewRootImpl, suppressed, timeoutMs);
        } catch (NoSuchMethodException e) {
            // A missing method is expected on some platforms, so it is logged only in debug
            // builds.
            if (logDebug) {
                WallpaperUtils.logDebug(TAG, "setMaterialSuppressedGpuFreq(): not on this platform");
            }
        } catch (Exception e) {
            // Every other failure, such as an exception thrown by the method itself, is logged and
            // swallowed.
            WallpaperUtils.logError(TAG, "setMaterialSuppressedGpuFreq(): " + e);
        }
    }
}
