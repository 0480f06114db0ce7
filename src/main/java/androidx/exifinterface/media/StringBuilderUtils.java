/*
 * Stateless static forwarders to LogFormatter and a_2; each either changes the caller's
 * StringBuilder in place or returns a new one.
 */
package androidx.exifinterface.media;

import log.LogFormatter;

/**
 * Small helpers that build log lines from alternating values and labels.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /** Appends value, label, value2, label2 to sb, in that order. */
    public static void appendValues(StringBuilder sb, float value, String label, float value2, String label2) {
        LogFormatter.appendFloatPair(sb, value, label, value2, label2);
    }

    /** Appends value, label, value2, label2 to sb, in that order. */
    public static void appendFields(StringBuilder sb, int value, String label, int value2, String label2) {
        LogFormatter.appendValues(sb, value, label, value2, label2);
    }

    /** Starts a builder with prefix, then value, separator, value2 and label. */
    public static StringBuilder build(String prefix, float value, String separator, float value2, String label) {
        return LogFormatter.format(prefix, value, separator, value2, label);
    }

    /** Appends value and suffix and returns the whole text. */
    public static String appendToString(StringBuilder sb, int value, String suffix) {
        // Through a_2.finishWithInt, sb receives value and then suffix, and the whole builder text
        // is returned; for example a builder holding "n=" with 5 and ";" gives "n=5;".
        return a_2.finishWithInt(sb, value, suffix);
    }

    /** Appends value and writes the line to the info log under tag. */
    public static void logString(StringBuilder sb, String value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }
}
