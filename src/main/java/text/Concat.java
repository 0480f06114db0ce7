/*
 * Static helpers that pass an index together with a name or a prefix and suffix on to
 * LogFormatter, each taking the index first, whatever the order of the result.
 */
package text;

import log.LogFormatter;

/**
 * Builds uniform and field names from a base name and an index.
 */
public final class Concat {
    private Concat() {
    }

    /** name followed by index, e.g. ("uCustomMask", 2) gives "uCustomMask2". */
    public static String indexed(int index, String name) {
        return LogFormatter.concat(index, name);
    }

    /** index between prefix and suffix, e.g. (1, "a[", "]") gives "a[1]". */
    public static String bracketed(int index, String prefix, String suffix) {
        return LogFormatter.format(index, prefix, suffix);
    }
}
