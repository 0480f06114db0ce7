/*
 * Stateless static forwarders. Most calls go to LogFormatter, while concatInts and
 * appendFloatAndLog go to a_2, whose code builds prefix, first, middle, second and suffix and
 * writes floats with e_2.logDebug. Argument orders differ between helpers, with values sometimes
 * before labels and the tag last, so check each signature before swapping one helper for another.
 */
package androidx.exifinterface.media;

import log.LogFormatter;

/**
 * Log-line helpers: each builds or finishes a line from alternating labels and values, and the
 * log variants write it under the given tag.
 */
public final class LogFormat {
    private LogFormat() {
    }

    /** Logs prefix followed by value. */
    public static void logValue(int value, String prefix, String tag) {
        LogFormatter.logInt(value, prefix, tag);
    }

    /** Starts a builder with label, first, label2, second and label3, in that order. */
    public static StringBuilder concatInts(int first, int second, String label, String label2, String label3) {
        // label becomes the prefix, label2 the middle and label3 the suffix of buildWithIntPair;
        // for example 3, 4, "w=", " h=", ";" gives "w=3 h=4;".
        return a_2.buildWithIntPair(first, second, label, label2, label3);
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendFloatAndLog(StringBuilder sb, float value, String tag) {
        // Goes through a_2 rather than LogFormatter, so the line is written with e_2.logDebug.
        a_2.appendFloatAndLogDebug(sb, value, tag);
    }

    /** Appends the time elapsed from since to now and returns the whole text. */
    public static String appendDelta(long now, long since, StringBuilder sb) {
        return LogFormatter.appendElapsed(now, since, sb);
    }

    /** Appends first, middle, second and suffix to sb, in that order. */
    public static void appendPair(StringBuilder sb, float first, String middle, float second, String suffix) {
        LogFormatter.appendFloatPair(sb, first, middle, second, suffix);
    }

    /** Appends flag to sb and logs the whole line. */
    public static void logFlag(StringBuilder sb, boolean flag, String tag) {
        LogFormatter.appendAndLog(sb, flag, tag);
    }

    /** Appends flag to sb and logs the whole line as a warning. */
    public static void warnFlag(StringBuilder sb, boolean flag, String tag) {
        LogFormatter.logWarnWithValue(sb, flag, tag);
    }
}
