// Stand-in for the maker's UI kit class com.torviria.core.utils.SystemUtils: region, device form, reflection
// and the ROM's view night mode (KitSupport, android.os.FtBuild).
package com.torviria.core.utils;

import android.os.FtBuild;
import android.view.View;

import java.lang.reflect.Method;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isOverseas() {
        return FtBuild.isOverSeas();
    }

    public static boolean isDeviceType(String type) {
        return KitSupport.isDeviceType(type);
    }

    public static Method findMethod(Object target, String name, Class<?>[] parameterTypes) {
        return KitSupport.findMethod(target, name, parameterTypes);
    }

    /** Calls the named method with int arguments; null when the view has no such method. */
    public static Object invokeMethod(Object target, String name, int... args) {
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = int.class;
            values[i] = args[i];
        }
        return KitSupport.invokeMethod(target, name, types, values);
    }

    public static void setNightMode(int mode, View view) {
        KitSupport.setNightMode(mode, view);
    }
}
