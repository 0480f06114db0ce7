/*
 * Fixes the tag to "TraceLog" and forwards each message to WallpaperUtils.logInfo.
 */
package app.trace;

import app.log.WallpaperUtils;

/**
 * Log lines of the render trace, all under one tag.
 */
public final class TraceLog {
    private TraceLog() {
    }

    public static void info(String message) {
        WallpaperUtils.logInfo("TraceLog", message);
    }
}
