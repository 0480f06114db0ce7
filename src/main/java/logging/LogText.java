/*
 * Thin wrappers that forward every call unchanged to LogFormatter, so the gesture code shares
 * LogFormatter's formatting and logging path. Builder-taking methods append into the caller's
 * builder, which grows with each call.
 */
package logging;

import log.LogFormatter;

/**
 * Log-line helpers for the slide gestures: each builds or finishes a line from alternating labels
 * and values, and the log variants write it under the given tag.
 */
public final class LogText {
    private LogText() {
    }

    /** Appends first, label, second and label2 to sb, in that order. */
    public static void appendFloatPair(StringBuilder sb, float first, String label, float second, String label2) {
        LogFormatter.appendFloatPair(sb, first, label, second, label2);
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendBooleanAndLog(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    /** Starts a builder with label, value and label2, in that order. */
    public static StringBuilder startWithBoolean(String label, String label2, boolean value) {
        // For example, ("x=", ",", true) gives a builder holding "x=true,".
        return LogFormatter.newBuilder(label, label2, value);
    }

    /** Logs label followed by value. */
    public static void logWithBoolean(String label, String tag, boolean value) {
        // Here the tag sits between label and value, unlike the builder forms, where it comes
        // last.
        LogFormatter.logBoolean(label, tag, value);
    }
}
