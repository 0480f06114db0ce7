package androidx.exifinterface.media;

import com.bumptech.glide.e_2;

/**
 * Log-line helpers: each builds or finishes a line from alternating labels and values, and the
 * log variants write it under the given tag.
 */
public final class LogFormat {
    private LogFormat() {
    }

    /** Logs prefix followed by value. */
    public static void logValue(int value, String prefix, String tag) {
        e_2.i(tag, prefix + value);
    }

    /** Starts a builder with label, first, label2, second and label3, in that order. */
    public static StringBuilder concatInts(int first, int second, String label, String label2, String label3) {
        StringBuilder sb = new StringBuilder(label);
        sb.append(first);
        sb.append(label2);
        sb.append(second);
        sb.append(label3);
        return sb;
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendIntAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        e_2.i(tag, sb.toString());
    }

    /** Appends value to sb and logs the whole line. */
    public static void appendFloatAndLog(StringBuilder sb, float value, String tag) {
        sb.append(value);
        e_2.i(tag, sb.toString());
    }

    /** Appends the time elapsed from since to now and returns the whole text. */
    public static String appendDelta(long now, long since, StringBuilder sb) {
        sb.append(now - since);
        return sb.toString();
    }

    /** Appends first, middle, second and suffix to sb, in that order. */
    public static void appendPair(StringBuilder sb, float first, String middle, float second, String suffix) {
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
    }

    /** Appends flag to sb and logs the whole line. */
    public static void logFlag(StringBuilder sb, boolean flag, String tag) {
        sb.append(flag);
        e_2.i(tag, sb.toString());
    }

    /** Appends flag to sb and logs the whole line as a warning. */
    public static void warnFlag(StringBuilder sb, boolean flag, String tag) {
        sb.append(flag);
        e_2.E(tag, sb.toString());
    }
}
