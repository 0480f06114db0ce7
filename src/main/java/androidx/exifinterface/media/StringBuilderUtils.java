package androidx.exifinterface.media;

/**
 * Small helpers that build log lines from alternating values and labels.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /** Appends value, label, value2, label2 to sb, in that order. */
    public static void appendValues(StringBuilder sb, float value, String label, float value2, String label2) {
        sb.append(value);
        sb.append(label);
        sb.append(value2);
        sb.append(label2);
    }

    /** Appends value, label, value2, label2 to sb, in that order. */
    public static void appendFields(StringBuilder sb, int value, String label, int value2, String label2) {
        sb.append(value);
        sb.append(label);
        sb.append(value2);
        sb.append(label2);
    }

    /** Starts a builder with prefix, then value, separator, value2 and label. */
    public static StringBuilder build(String prefix, float value, String separator, float value2, String label) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(separator);
        sb.append(value2);
        sb.append(label);
        return sb;
    }

    /** Appends value and suffix and returns the whole text. */
    public static String appendToString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** Appends value and writes the line to the info log under tag. */
    public static void logString(StringBuilder sb, String value, String tag) {
        sb.append(value);
        com.bumptech.glide.e_2.i(tag, sb.toString());
    }
}
