// Stand-in for the maker's UI kit class com.torviria.core.utils.CommonUtils: reflection, the ROM's view night
// mode, device form and font weight standard, answered from KitSupport.
package com.torviria.core.utils;

import android.os.FtBuild;
import android.view.View;

import java.lang.reflect.Method;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static Method findMethod(Object target, String name, Class<?>[] parameterTypes) {
        return KitSupport.findMethod(target, name, parameterTypes);
    }

    public static void setNightMode(int mode, View view) {
        KitSupport.setNightMode(mode, view);
    }

    public static boolean isDeviceType(String type) {
        return KitSupport.isDeviceType(type);
    }

    /** Overseas ROMs keep the standard font weights instead of the ROM's variable weights. */
    public static boolean useStandardFontWeight() {
        return FtBuild.isOverSeas();
    }
}
