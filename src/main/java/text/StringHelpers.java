/*
 * Static helpers for log and file-name text: two forward to LogFormatter, while appendWithFloats
 * writes directly into the caller's builder.
 */
package text;

import log.LogFormatter;

/**
 * Small string building helpers shared by the log and file-name code.
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    // Logs prefix followed by the value under tag.
    public static void logWithInt(int value, String prefix, String tag) {
        LogFormatter.logInt(value, prefix, tag);
    }

    public static StringBuilder appendWithFloats(StringBuilder builder, float first, String middle, float second, String suffix) {
        // Appends in place and returns the same builder for chaining; each float is written the
        // way StringBuilder.append(float) prints it, so 1f becomes 1.0.
        return builder.append(first).append(middle).append(second).append(suffix);
    }

    // For example (3, "d1_raster", ".data") gives "d1_raster3.data".
    public static String formatWithInt(int value, String prefix, String suffix) {
        return LogFormatter.format(value, prefix, suffix);
    }
}
