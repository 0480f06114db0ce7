package logging;

import com.bumptech.glide.e_2;

/**
 * Log-line helpers for the slide gestures: each builds or finishes a line from alternating labels
 * and values, and the log variants write it under the given tag.
 */
public final class LogText {
    private LogText() {
    }

    /** Appends first, label, second and label2 to sb, in that order. */
    public static void appendFloatPair(StringBuilder sb, float first, String label, float second, String label2) {
        sb.append(first);
        sb.append(label);
        sb.append(second);
        sb.append(label2);
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendBooleanAndLog(StringBuilder sb, boolean value, String tag) {
        sb.append(value);
        e_2.i(tag, sb.toString());
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        e_2.i(tag, sb.toString());
    }

    /** Starts a builder with label, value and label2, in that order. */
    public static StringBuilder startWithBoolean(String label, String label2, boolean value) {
        StringBuilder sb = new StringBuilder(label);
        sb.append(value);
        sb.append(label2);
        return sb;
    }

    /** Logs label followed by value. */
    public static void logWithBoolean(String label, String tag, boolean value) {
        e_2.i(tag, label + value);
    }
}
