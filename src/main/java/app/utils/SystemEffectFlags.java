/*
 * Reads two debug system properties once, when the class loads. The debug-server flag is read only
 * when the enable flag is true, so it is false whenever enabled is false. Any exception leaves
 * both flags false.
 */
package app.utils;

import android.os.SystemProperties;

public abstract class SystemEffectFlags {
    public static final boolean enabled;
    public static final boolean debugServerEnabled;

    public static volatile boolean initialized;

    static {
        boolean enable = false;
        boolean flag = false;
        try {
            enable = SystemProperties.getBoolean("persist.debug.systemeffect.enable", false);
            if (enable) {
                flag = SystemProperties.getBoolean("persist.debug.systemeffect.debugserver", false);
            }
        } catch (final Exception ignored) {
        }
        enabled = enable;
        debugServerEnabled = flag;
    }
}
