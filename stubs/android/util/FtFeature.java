// Stand-in for the phone maker's framework class android.util.FtFeature (which ROM features the phone has),
// read from system properties ro.vivo.feature.<name>[.<attribute>]; a phone without them has no feature.
package android.util;

import android.os.SystemProperties;

public final class FtFeature {
    private FtFeature() {
    }

    public static boolean isFeatureSupport(String feature) {
        return SystemProperties.getBoolean("ro.vivo.feature." + feature, false);
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return SystemProperties.get("ro.vivo.feature." + feature + "." + attribute, defaultValue);
    }
}
