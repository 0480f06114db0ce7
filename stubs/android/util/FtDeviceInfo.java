// Stand-in for the phone maker's framework class android.util.FtDeviceInfo (the device form: "phone",
// "foldable", "tablet"), read from system property ro.vivo.device.type; a phone without it reads as "phone".
package android.util;

import android.os.SystemProperties;

public final class FtDeviceInfo {
    private FtDeviceInfo() {
    }

    public static String getDeviceType() {
        return SystemProperties.get("ro.vivo.device.type", "phone");
    }
}
