/*
 * checkState throws unless the calling thread's Looper is the main one; a thread with no Looper at
 * all also fails the check.
 */
package theme;

import android.os.Looper;

/**
 * Guards theme state changes, which views read while drawing: they must run on the main thread.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static void checkState() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Theme state must change on the main thread");
        }
    }
}
