// Stand-in for the phone maker's framework class com.vivo.framework.themeicon.ThemeIconManager (the
// system theme's colours); on a phone the ROM's own class is loaded first. One manager per process;
// the theme's custom colours are read from Settings.System, where the theme app keeps them (-1 when
// none is set). Dynamic colour is a ROM feature that a phone without the ROM lacks: its mode reads 0.
package com.vivo.framework.themeicon;

import android.app.ActivityThread;
import android.provider.Settings;

public class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public int getSystemColorMode() {
        return 0;
    }

    public int getSystemPrimaryColor() {
        return themeColor("theme_custom_primary_color");
    }

    public int getSystemSecondaryColor() {
        return themeColor("theme_custom_secondary_color");
    }

    public int[] getSystemColorWheelIntArray() {
        return new int[15];
    }

    private static int themeColor(String key) {
        return Settings.System.getInt(ActivityThread.currentApplication().getContentResolver(), key, -1);
    }
}
