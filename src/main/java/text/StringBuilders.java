package text;

/**
 * Starts a log message of labelled float values, left open for more appends.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder concat(String label, float first, String label2, float second, String label3) {
        return new StringBuilder(label).append(first).append(label2).append(second).append(label3);
    }
}
