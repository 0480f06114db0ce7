/*
 * Both lookups run in static initializers, so they happen once, when the class is first used, and
 * every caller then shares the same Method objects or nulls.
 */
package trace;

import android.os.Trace;

import java.lang.reflect.Method;

import app.reflect.FoldWallpaperUtils;

/**
 * The hidden Trace.traceBegin(long, String) and Trace.traceEnd(long) methods, looked up once.
 * A method that cannot be found stays null, and callers then skip tracing.
 */
public final class TraceMethods {
    public static final Method beginMethod =
            FoldWallpaperUtils.findMethodInHierarchy(Trace.class, "traceBegin", new Class[]{long.class, String.class});
    public static final Method endMethod =
            FoldWallpaperUtils.findMethodInHierarchy(Trace.class, "traceEnd", new Class[]{long.class});

    private TraceMethods() {
    }
}
