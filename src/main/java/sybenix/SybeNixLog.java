/*
 * Wraps android.util.Log with a "SybeNix-" tag prefix and a static enabled flag, computed once at
 * class load from Build.TYPE and two property values; verbose, info and debugNestedScroll log only
 * when it is set, while error always logs.
 */
package sybenix;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.bumptech.glide.e_2;

public abstract class SybeNixLog {

    /**
     * Indicates whether the SybeNix animation library logging should be shown.
     */
    public static boolean enabled;

    static {
        boolean sybeNixDebug = e_2.getSystemProperty("persist.debug.sybenix", "false").equals("true");
        boolean debugBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        enabled = false;
        try {
            boolean logCtrl = e_2.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // Debug builds always log; other builds need both properties switched on
            enabled = debugBuild || (logCtrl && sybeNixDebug);
        } catch (Exception e) {
            // On failure enabled stays false, and the message is logged through error(), which
            // ignores the flag.
            error("", e.getMessage());
        }
    }

    public static void verbose(String TAG, String msg) {
        if (!enabled) {
            return;
        }
        Log.v("SybeNix-".concat(TAG), msg);
    }

    public static void error(String TAG, String msg) {
       Log.e("SybeNix-".concat(TAG), msg);
    }

    public static void info(String msg) {
        if (!enabled) {
            return;
        }
        Log.i("SybeNix-ReboundOverScroller", msg);
    }

    public static void debugNestedScroll(String msg) {
        if (!enabled) {
            return;
        }
        // Also marks a zero-length trace section named after the message, so it shows in system
        // traces.
        Trace.beginSection("SybeNix-NestedScrollLayout_" + msg);
        Trace.endSection();
        Log.d("SybeNix-NestedScrollLayout", msg);
    }

}
