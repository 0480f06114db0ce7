// Stand-in for the maker's UI kit logger com.torviria.core.utils.LogUtils: isDebug is the ROM's log switch
// (persist.sys.log.ctrl); the calls go to VLog.
package com.torviria.core.utils;

import android.os.SystemProperties;

import vivo.util.VLog;

public final class LogUtils {
    public static boolean isDebug = "yes".equals(SystemProperties.get("persist.sys.log.ctrl", "no"));

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(tag, msg);
    }
}
