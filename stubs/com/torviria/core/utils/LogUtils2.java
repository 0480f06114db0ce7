// Stand-in for the maker's UI kit logger com.torviria.core.utils.LogUtils2: its switches all follow the
// ROM's log switch (persist.sys.log.ctrl); the calls go to VLog, the one-argument forms under "VWidget".
package com.torviria.core.utils;

import android.os.SystemProperties;

import vivo.util.VLog;

public final class LogUtils2 {
    private static final String TAG = "VWidget";
    public static boolean debugEnabled = "yes".equals(SystemProperties.get("persist.sys.log.ctrl", "no"));
    public static boolean enabled = debugEnabled;
    public static boolean debug = debugEnabled;

    private LogUtils2() {
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        VLog.d(TAG, msg);
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void verbose(String tag, String msg) {
        VLog.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        VLog.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        VLog.e(tag, msg);
    }

    public static void logError(String msg) {
        VLog.e(TAG, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        VLog.e(tag, msg, tr);
    }

    public static void logException(Exception e, String tag, String msg) {
        VLog.e(tag, msg, e);
    }
}
