package text;

/**
 * Builds uniform and field names from a base name and an index.
 */
public final class Concat {
    private Concat() {
    }

    /** name followed by index, e.g. ("uCustomMask", 2) gives "uCustomMask2". */
    public static String indexed(int index, String name) {
        return name + index;
    }

    /** index between prefix and suffix, e.g. (1, "a[", "]") gives "a[1]". */
    public static String bracketed(int index, String prefix, String suffix) {
        return prefix + index + suffix;
    }
}
