/*
 * Gates logging through android.util.Log with two flags computed once in the static initializer
 * from two system properties and the build type. Each property is read through a reflected
 * SystemProperties.get call, and any failure keeps the default string. Every tag gets the
 * "VAnimation-" prefix. Errors always log, while warnings share the info flag.
 */
package app.anim.util;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class VAnimationLog {
    public static boolean debugEnabled = false;
    public static boolean infoEnabled = false;

    public static final boolean errorEnabled = true;

    static {
        String debugProp = "false";
        try {
            Method method = SystemProperties.class.getMethod("get", new Class[]{String.class, String.class});
            // Reflection keeps the hidden API call inside the try, so a missing or blocked method
            // leaves debugProp at "false".
            debugProp = (String) method.invoke(SystemProperties.class, new Object[]{"persist.debug.vanimtion", "false"});
        } catch (Exception e) {
            // Property not readable; keep the default.
        }
        boolean enable = debugProp.equals("true");
        // On "eng" or "branddebug" builds, both flags turn on whatever the properties say.
        boolean debuggable = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        debugEnabled = false;
        infoEnabled = false;

        String ctrl = "no";
        try {
            Method method = SystemProperties.class.getMethod("get", new Class[]{String.class, String.class});
            ctrl = (String) method.invoke(SystemProperties.class, new Object[]{"persist.sys.log.ctrl", "no"});
        } catch (Exception e) {
            // Property not readable; keep the default.
        }
        try {
            boolean ctrlYes = ctrl.equals("yes");

            // Debug needs both properties on a non-debuggable build. For example, ctrl "yes" with
            // the debug property "false" enables info but not debug.
            debugEnabled = (debuggable || (ctrlYes && enable));
            // Info needs only the log-control property, so it is on whenever debug is on.
            infoEnabled = (debuggable || ctrlYes);
        } catch (Exception e) {
            error("", e.getMessage());
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled)
            Log.d("VAnimation-".concat(tag), msg);
    }

    public static void info(String tag, String msg) {
        if (infoEnabled)
            Log.i("VAnimation-".concat(tag), msg);
    }

    public static void error(String tag, String msg) {
        if (errorEnabled)
            Log.e("VAnimation-".concat(tag), msg);
    }

    public static void warn(String tag, String msg) {
        // Uses infoEnabled, so warnings are suppressed exactly when info messages are.
        if (infoEnabled)
            Log.w("VAnimation-".concat(tag), msg);
    }
}
