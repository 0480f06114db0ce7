// Stand-in for the maker's UI kit class com.torviria.core.utils.DeviceUtils: device form, screen width, ROM
// version and whether the ROM's material effects run, from android.util.FtDeviceInfo/FtFeature and FtBuild.
package com.torviria.core.utils;

import android.content.Context;
import android.os.FtBuild;
import android.util.FtFeature;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet() {
        return KitSupport.isDeviceType("tablet");
    }

    public static boolean isPad() {
        return KitSupport.isDeviceType("tablet");
    }

    public static boolean isPad(Context context) {
        return KitSupport.isDeviceType("tablet");
    }

    public static boolean isFoldDevice() {
        return KitSupport.isDeviceType("foldable");
    }

    public static boolean hasDeviceFeature(String type) {
        return KitSupport.isDeviceType(type);
    }

    /** The ROM's material (liquid, blur) effects on the view, a ROM feature. */
    public static boolean isEffectSupported(Context context) {
        return FtFeature.isFeatureSupport("vivo.software.material_effect");
    }

    public static int getScreenWidth(Context context) {
        return KitSupport.screenWidth(context);
    }

    public static float getOsVersion() {
        return FtBuild.getRomVersion();
    }
}
