/*
 * Static log helpers for the edit sessions that forward to LogFormatter. formatSlotMessage only
 * builds a string, while the log methods write the line under the given tag.
 */
package common;

import log.LogFormatter;

/**
 * Log-line helpers for the edit sessions: each joins labels and values in the order given and the
 * log variants write the line as a debug message under the given tag.
 */
public final class FvsLogUtils {
    /**
     * Static helpers only; no instances.
     */
    private FvsLogUtils() {
    }

    /** Returns prefix, first, middle, second and suffix joined, in that order. */
    public static String formatSlotMessage(int first, int second, String prefix, String middle, String suffix) {
        return LogFormatter.concat(first, second, prefix, middle, suffix);
    }

    /** Logs label followed by value. */
    public static void logInt(int value, String label, String tag) {
        // Delegates to logIntValue, so both names write the same line.
        logIntValue(value, label, tag);
    }

    /** Logs label followed by value. */
    public static void logIntValue(int value, String label, String tag) {
        LogFormatter.logInt(value, label, tag);
    }

    /** Logs label followed by message. */
    public static void logMessage(String label, String message, String tag) {
        LogFormatter.logValue(label, message, tag);
    }

    /** Logs label followed by value. */
    public static void logBoolean(String label, String tag, boolean value) {
        // Unlike logInt, here the tag comes before the value in the argument list.
        LogFormatter.logBoolean(label, tag, value);
    }
}
