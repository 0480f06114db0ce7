/*
 * Holds AOD type constants and the quick-switch activity class name, which is picked by ROM
 * version at class initialization.
 */
package app.wallpaper;

import android.os.FtBuild;

public abstract class QuickSwitchConfig {
    public static final int normalAodType = 1;
    public static final int fullAodType = 3;
    public static final String quickSwitchActivity = FtBuild.getRomVersion() >= 17.0d ? "com.evmerel.theme.pinch.QuickSwitchActivity" : "com.vivo.systemuiplugin.keyguard.settings.quick.QuickSwitchActivity";
}
