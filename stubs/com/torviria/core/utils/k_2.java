// Stand-in for the maker's UI kit logger com.torviria.core.utils.k_2: a, the kit's debug switch (the ROM's
// persist.sys.log.ctrl), and log calls passed to VLog.
package com.torviria.core.utils;

import android.os.SystemProperties;

import vivo.util.VLog;

public final class k_2 {
    private static final String TAG = "VCore";
    public static boolean a = "yes".equals(SystemProperties.get("persist.sys.log.ctrl", "no"));

    private k_2() {
    }

    public static void b(String tag, String msg) {
        VLog.d(tag, msg);
    }

    public static void h(String tag, String msg) {
        VLog.i(tag, msg);
    }

    public static void f(String tag, String msg) {
        VLog.e(tag, msg);
    }

    public static void d(Exception e, String tag, String msg) {
        VLog.e(tag, msg, e);
    }

    public static void c(String tag, String msg, Exception e) {
        VLog.e(tag, msg, e);
    }

    public static void e(String msg) {
        VLog.e(TAG, msg);
    }

    public static void g(String msg) {
        VLog.d(TAG, msg);
    }
}
