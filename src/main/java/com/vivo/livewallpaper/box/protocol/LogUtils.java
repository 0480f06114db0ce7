/*
 * Thin logging facade over VLog: each method prefixes the tag with TITLE and passes the message,
 * plus the throwable when given, to the VLog call of the same level, returning its int result. For
 * example, e("Protocol", "x") logs at error level under the tag "LV_BOX_Protocol".
 */
package com.vivo.livewallpaper.box.protocol;

import vivo.util.VLog;

public class LogUtils {
    public static final String TITLE = "LV_BOX_";

    public static int v(String tag, String msg) {
        return VLog.v(TITLE + tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return VLog.v(TITLE + tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return VLog.d(TITLE + tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return VLog.d(TITLE + tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return VLog.i(TITLE + tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return VLog.i(TITLE + tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return VLog.w(TITLE + tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return VLog.w(TITLE + tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return VLog.e(TITLE + tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return VLog.e(TITLE + tag, msg, tr);
    }

}
