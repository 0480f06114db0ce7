package com.vivo.framework.themeicon;

/**
 * Returns fixed values: getInstance gives null, colors are 0, and the wheel array has 15 zero
 * entries.
 */
public class ThemeIconManager {
    public static ThemeIconManager getInstance() {
        return null;
    }

    public int getSystemColorMode() {
        return 0;
    }

    public int getSystemPrimaryColor() {
        return 0;
    }

    public int getSystemSecondaryColor() {
        return 0;
    }

    public int[] getSystemColorWheelIntArray() {
        return new int[15];
    }
}
