/*
 * Many methods here are aliases that end in join or newBuilder, so a change to either of those two
 * reaches every caller of the others.
 */
package util;

/**
 * Builds file paths, service names and description strings by plain concatenation: the parts are
 * joined as they are, so a caller supplies any "/" itself (join("a/", "b") gives "a/b").
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** Position of a 1-based state constant in a per-state table: state 1 is entry 0. */
    public static int ordinal(int state) {
        // ordinal and values are inverses: ordinal(values(n)[i]) is i for every i below n.
        return state - 1;
    }

    /** The 1-based constants of a table of count states, 1 to count: values(3) gives {1, 2, 3}. */
    public static int[] values(int count) {
        // values(0) gives an empty array, and a negative count throws NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static String join(String first, String second) {
        // This is plain string concatenation, so a null part is written as the text "null" rather
        // than throwing.
        return first + second;
    }

    public static String joinPath(String directory, String fileName) {
        return join(directory, fileName);
    }

    public static String combine(String directory, String fileName) {
        return join(directory, fileName);
    }

    public static String concat(String first, String second) {
        return join(first, second);
    }

    /**
     * A wallpaper service's name for one screen: the service path followed by the screen's tag,
     * e.g. "...LightShadow1" and "01".
     */
    public static String buildServiceName(String servicePath, String screenTag) {
        return join(servicePath, screenTag);
    }

    /**
     * A builder that starts with first, for callers that append more parts.
     */
    public static StringBuilder newBuilder(String first) {
        // new StringBuilder(null) throws NullPointerException, unlike join.
        return new StringBuilder(first);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return newBuilder(first).append(second);
    }

    public static StringBuilder builderOf(String first) {
        return newBuilder(first);
    }

    public static StringBuilder newPathBuilder(String directory) {
        return newBuilder(directory);
    }
}
