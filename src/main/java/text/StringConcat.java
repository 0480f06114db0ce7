/*
 * Static forwards to LogFormatter that build log text, where each method takes its parameters in a
 * different order from the one the output uses, as the method comments give it.
 */
package text;

import log.LogFormatter;

/**
 * Builds log lines from alternating labels and values.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** Appends value to sb and logs the whole line under tag. */
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    /** Appends first, middle, second and suffix to sb, in that order. */
    public static void appendPair(StringBuilder sb, int first, String middle, int second, String suffix) {
        LogFormatter.appendValues(sb, first, middle, second, suffix);
    }

    /** Starts a builder with label, value and label2, in that order. */
    public static StringBuilder newBuilder(String label, String label2, boolean value) {
        // Parameters come as label, label2, value, while the text puts value between the two
        // labels.
        return LogFormatter.newBuilder(label, label2, value);
    }

    /** Same as newBuilder. */
    public static StringBuilder builderOf(String label, String label2, boolean value) {
        // builderOf and concatWithBoolean both route through newBuilder, so a change there reaches
        // all three.
        return newBuilder(label, label2, value);
    }

    /** Same as newBuilder. */
    public static StringBuilder concatWithBoolean(String label, String label2, boolean value) {
        return newBuilder(label, label2, value);
    }

    /** Returns label, first, label2, second and label3 as one string. */
    public static String concatTwoInts(int first, int second, String label, String label2, String label3) {
        // Both ints come first among the parameters but land after label and label2 in the result.
        return LogFormatter.concat(first, second, label, label2, label3);
    }

    /** Returns prefix followed by value, so (2, "_") gives "_2". */
    public static String concat(int value, String prefix) {
        return LogFormatter.concat(value, prefix);
    }
}
