/*
 * Static helpers that pass a tag and message straight to Android's Log at debug or info level. It
 * also clears both focus flags on a view and ignores a null view.
 */
package com.bumptech.glide;

import android.util.Log;
import android.view.View;

/**
 * Logging and focus helpers of the personalization panels.
 */
public final class CommonUtils {
    /**
     * Private, so only the static helpers are ever used.
     */
    private CommonUtils() {
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Takes the view out of keyboard focus, so it shows no focus highlight.
     */
    public static void disableFocus(View view) {
        if (view != null) {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }
}
