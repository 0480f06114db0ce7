// Stand-in for the maker's UI kit class com.torviria.core.utils.SystemColorUtils: the ROM's system colour
// mode and main colour (-1 when none), from KitSupport.
package com.torviria.core.utils;

public final class SystemColorUtils {
    public static int systemColor = KitSupport.systemColor();

    private SystemColorUtils() {
    }

    public static boolean isSystemColorMode() {
        return KitSupport.systemColorEnabled();
    }

    public static boolean isSystemColorEnabled() {
        return KitSupport.systemColorEnabled();
    }

    public static void updateSystemColor() {
        systemColor = KitSupport.systemColor();
    }

    public static void refreshSystemColor() {
        updateSystemColor();
    }
}
