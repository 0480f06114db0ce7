// Stand-in for a device and reflection helper of the maker's UI kit (com.torviria.core.utils), answered
// from KitSupport and android.os.FtBuild.
package com.torviria.core.utils;

import android.os.FtBuild;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static boolean isDeviceType(String type) {
        return KitSupport.isDeviceType(type);
    }

    public static boolean isDynamicColorEnabled() {
        return KitSupport.systemColorEnabled();
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        return KitSupport.invokeMethod(target, name, parameterTypes, args);
    }

    public static float getRomVersion() {
        return FtBuild.getRomVersion();
    }
}
