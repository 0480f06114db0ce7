/*
 * Reads device capabilities from platform classes through reflection and caches both the Method
 * handles and the results in static volatile fields. initFtBuild and initFtFeature each look up
 * their methods at most once, using double-checked locking; the lookup helpers fall back to a
 * default when a method is missing or its call fails. The singleton's constructor uses these
 * helpers to fill in the effect type, the device type and three space-feature numbers, each in its
 * own try block. isSystemEffectSupported combines the cached ROM version, the region flag and two
 * debug system properties.
 */
package app.utils;

import android.os.SystemProperties;

import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;

import java.lang.reflect.Method;

public final class DeviceUtils {
    public static volatile DeviceUtils instance;
    public static volatile Method getRomVersionMethod;
    public static volatile Method isOverSeasMethod;
    public static volatile boolean buildInitDone;
    public static volatile Method isFeatureSupportMethod;
    public static volatile Method getFeatureAttributeMethod;
    public static volatile boolean featureInitDone;
    /**
     * NaN means the version has not been read yet; after a failed read 0.0f is cached, so the read
     * is never retried.
     */
    public static volatile float romVersion = Float.NaN;
    /**
     * Null means not read yet; false is cached after a failure.
     */
    public static volatile Boolean overSeas = null;
    /**
     * Static, but written by the instance constructor; stays 0 when the feature is unsupported or
     * its attribute does not parse.
     */
    public static int systemEffectType = 0;
    public static String deviceType = "phone";
    public int spaceLevel;
    public int spaceVersion;
    public int borderLightVersion;

    /**
     * Each lookup sits in its own try block, so one failure does not stop the later ones. An
     * attribute such as "abc" throws NumberFormatException, which is logged, and the field keeps
     * its -1.
     */
    public DeviceUtils() {
        this.spaceLevel = -1;
        this.spaceVersion = -1;
        this.borderLightVersion = -1;
        try {
            if (isFeatureSupport("vivo.software.systemeffect")) {
                systemEffectType = Integer.parseInt(getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0"));
                WallpaperUtils.logInfo("DeviceUtils", "system effect type = " + systemEffectType);
            } else {
                WallpaperUtils.logInfo("DeviceUtils", "system effect type not support");
            }
        } catch (final Exception e) {
            WallpaperUtils.logError("DeviceUtils", "system effect type error = " + e.getMessage());
        }
        try {
            // A non-String result throws ClassCastException, which is caught, leaving deviceType
            // at its earlier value.
            deviceType = (String) FoldWallpaperUtils.invokeStaticMethod("ro.vivo.device.type", "phone");
            WallpaperUtils.logInfo("DeviceUtils", "deviceType = " + deviceType);
        } catch (final Exception e) {
            WallpaperUtils.logError("DeviceUtils", "deviceType e : " + e.getMessage());
        }
        try {
            if (isFeatureSupport("vivo.software.spacesystem")) {
                this.spaceLevel = Integer.parseInt(getFeatureAttribute("vivo.software.spacesystem", "level", "-1"));
            }
        } catch (final Exception e) {
            WallpaperUtils.logError("DeviceUtils", "system space type error = " + e.getMessage());
        }
        try {
            if (isFeatureSupport("vivo.software.spacesystem")) {
                this.spaceVersion = Integer.parseInt(getFeatureAttribute("vivo.software.spacesystem", "version", "-1"));
            }
        } catch (final Exception e) {
            WallpaperUtils.logError("DeviceUtils", "system space version error = " + e.getMessage());
        }
        try {
            if (isFeatureSupport("vivo.software.spacesystem.borderlight")) {
                this.borderLightVersion = Integer.parseInt(getFeatureAttribute("vivo.software.spacesystem.borderlight", "version", "-1"));
            }
        } catch (final Exception e) {
            WallpaperUtils.logError("DeviceUtils", "system space close border light feature error = " + e.getMessage());
        }
    }

    public DeviceUtils(final int spaceLevel, final int spaceVersion, final int borderLightVersion) {
        this.spaceLevel = spaceLevel;
        this.spaceVersion = spaceVersion;
        this.borderLightVersion = borderLightVersion;
    }

    /**
     * Skips every feature lookup; the three int fields keep Java's default of 0, not -1.
     */
    public DeviceUtils(final int ignored) {
    }

    /**
     * Double-checked locking; instance is volatile, so a thread that sees it non-null also sees a
     * fully built object.
     */
    public static DeviceUtils getInstance() {
        if (DeviceUtils.instance == null) {
            synchronized (DeviceUtils.class) {
                if (DeviceUtils.instance == null) {
                    DeviceUtils.instance = new DeviceUtils();
                }
            }
        }
        return DeviceUtils.instance;
    }

    /**
     * buildInitDone becomes true even when the reflection fails, so the lookup runs only once; the
     * Method fields then stay null and callers use their fallbacks.
     */
    public static void initFtBuild() {
        if (!buildInitDone) {
            synchronized (DeviceUtils.class) {
                if (buildInitDone) {
                    return;
                }
                try {
                    final Class<?> cls = Class.forName("android.os.FtBuild");
                    isOverSeasMethod = cls.getMethod("isOverSeas", (Class<?>[]) new Class[0]);
                    getRomVersionMethod = cls.getMethod("getRomVersion", (Class<?>[]) new Class[0]);
                } catch (Exception ex) {
                    WallpaperUtils.logError("DeviceUtils", "FtBuild reflect init failed: " + ex.getMessage());
                }
                // Set after both Method fields are written; the volatile write makes them visible
                // to any thread that later reads the flag as true.
                buildInitDone = true;
            }
        }
    }

    public static void initFtFeature() {
        if (!featureInitDone) {
            synchronized (DeviceUtils.class) {
                if (featureInitDone) {
                    return;
                }
                try {
                    final Class<?> cls = Class.forName("android.util.FtFeature");
                    isFeatureSupportMethod = cls.getMethod("isFeatureSupport", String.class);
                    getFeatureAttributeMethod = cls.getMethod("getFeatureAttribute", String.class, String.class, String.class);
                } catch (Exception ex) {
                    WallpaperUtils.logError("DeviceUtils", "FtFeature reflect init failed: " + ex.getMessage());
                }
                featureInitDone = true;
            }
        }
    }

    /**
     * Returns defaultValue when the method is unavailable, when the call throws, or when the
     * result is not a String (including null).
     */
    public static String getFeatureAttribute(final String type, final String featureSimple, final String defaultValue) {
        initFtFeature();
        if (getFeatureAttributeMethod != null) {
            try {
                final Object result = getFeatureAttributeMethod.invoke(null, type, featureSimple, defaultValue);
                if (result instanceof String) {
                    return (String)result;
                }
            } catch (Exception ex) {
                WallpaperUtils.logError("DeviceUtils", "ftGetFeatureAttribute error: " + ex.getMessage());
            }
        }
        return defaultValue;
    }

    /**
     * Only a Boolean true result counts; a missing method, a thrown call or any other result gives
     * false.
     */
    public static boolean isFeatureSupport(final String type) {
        initFtFeature();
        if (isFeatureSupportMethod != null) {
            try {
                final Object result = isFeatureSupportMethod.invoke(null, type);
                return result instanceof Boolean && (boolean)result;
            } catch (Exception ex) {
                WallpaperUtils.logError("DeviceUtils", "ftIsFeatureSupport error: " + ex.getMessage());
            }
        }
        return false;
    }

    /**
     * ROM version and region are each read once and cached. An overseas device needs version 7.0
     * or more, any other device 16.0 or more, unless the version-switch debug property is true.
     * The master switch property, which defaults to true, must also be on. Example: a non-overseas
     * device at 15.0 gets false, unless the override property is set.
     */
    public static boolean isSystemEffectSupported() {
        float version;
        if (!Float.isNaN(romVersion)) {
            version = romVersion;
        } else {
            initFtBuild();
            // A missing method is cached as version 0.0f, which fails both thresholds unless the
            // debug override is set.
            if (getRomVersionMethod == null) {
                romVersion = 0.0f;
                version = 0.0f;
            } else {
                try {
                    final Object object = getRomVersionMethod.invoke(null);
                    // Only a Float result is accepted; any other type is cached as 0.0f.
                    if (object instanceof Float) {
                        version = (Float) object;
                    } else {
                        version = 0.0f;
                    }
                    romVersion = version;
                } catch (Exception ex) {
                    WallpaperUtils.logError("DeviceUtils", "ftBuildGetRomVersion error: " + ex.getMessage());
                    romVersion = 0.0f;
                    version = 0.0f;
                }
            }
        }

        boolean isOverSeas;
        if (overSeas != null) {
            isOverSeas = overSeas;
        } else {
            initFtBuild();
            if (isOverSeasMethod == null) {
                overSeas = false;
                isOverSeas = false;
            } else {
                try {
                    final Object object2 = isOverSeasMethod.invoke(null);
                    isOverSeas = object2 instanceof Boolean && (boolean) object2;
                    overSeas = isOverSeas;
                } catch (Exception ex2) {
                    WallpaperUtils.logError("DeviceUtils", "ftBuildIsOverSeas error: " + ex2.getMessage());
                    overSeas = false;
                    isOverSeas = false;
                }
            }
        }

        return (version >= (isOverSeas ? 7.0f : 16.0f)
                || SystemProperties.getBoolean("persist.debug.systemeffect.support.version.switch", false))
                && SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
    }

}
