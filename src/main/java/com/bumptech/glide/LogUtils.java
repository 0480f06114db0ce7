/*
 * A static facade in which every method hands its arguments unchanged to the LogFormatter method
 * of the same purpose and returns whatever that method returns. The (tag, message) forms come from
 * the WallpaperUtils superclass, so callers use one class for both kinds. Argument order differs
 * between forms: some take the builder first, and some take the int value, then a prefix, then the
 * tag. Callers must follow each signature exactly.
 */
package com.bumptech.glide;

import app.log.WallpaperUtils;
import log.LogFormatter;

/**
 * The app's log helper under the name these files use: the plain (tag, message) forms and the
 * state names are WallpaperUtils' own, inherited; the builder forms are LogFormatter's.
 */
public final class LogUtils extends WallpaperUtils {
    /**
     * Private, so the class is never instantiated, and its inherited statics are reached through
     * the class name.
     */
    private LogUtils() {
    }

    public static void logBoolean(StringBuilder sb, boolean value, String tag) {
        LogFormatter.logBoolean(sb, value, tag);
    }

    public static void logInt(StringBuilder sb, int value, String tag) {
        LogFormatter.logInt(sb, value, tag);
    }

    public static void infoPrefixed(int value, String prefix, String tag) {
        LogFormatter.infoWithInt(value, prefix, tag);
    }

    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        LogFormatter.appendIntAndLog(sb, value, tag);
    }

    /**
     * Returns LogFormatter's string unchanged; now and since are passed in that order.
     */
    public static String appendElapsed(long now, long since, StringBuilder sb) {
        return LogFormatter.appendElapsed(now, since, sb);
    }

    public static void appendBooleanAndLog(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendBooleanAndLog(sb, value, tag);
    }

    public static void logException(Exception e, StringBuilder sb, String tag) {
        LogFormatter.logException(e, sb, tag);
    }

    public static void warnInt(StringBuilder sb, int value, String tag) {
        LogFormatter.warnInt(sb, value, tag);
    }

    public static void warnBoolean(StringBuilder sb, boolean value, String tag) {
        LogFormatter.warnBoolean(sb, value, tag);
    }

    public static void logPrefixed(int value, String prefix, String tag) {
        LogFormatter.logPrefixed(value, prefix, tag);
    }

    public static void logFlag(String prefix, String tag, boolean value) {
        LogFormatter.logFlag(prefix, tag, value);
    }

    /**
     * Returns the new builder that LogFormatter starts, for the caller to pass on to the forms
     * that take a StringBuilder.
     */
    public static StringBuilder startBuilder(String prefix, String middle, boolean value) {
        return LogFormatter.buildWithBoolean(prefix, middle, value);
    }

    public static void logIndex(int value, String prefix, String tag) {
        LogFormatter.logIndex(value, prefix, tag);
    }

    /**
     * Returns LogFormatter's new builder made from the three strings and two floats, for the
     * caller to extend.
     */
    public static StringBuilder concatFloats(String prefix, float first, String middle, float second, String suffix) {
        return LogFormatter.newBuilder(prefix, first, middle, second, suffix);
    }

    public static void logWithValue(StringBuilder sb, int value, String tag) {
        LogFormatter.logWithValue(sb, value, tag);
    }
}
