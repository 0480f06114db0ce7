/*
 * One static call that forwards five labelled parts to LogFormatter.format and returns the builder
 * it gives back, so the caller can keep appending.
 */
package text;

import log.LogFormatter;

/**
 * Starts a log message of labelled float values, left open for more appends.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder concat(String label, float first, String label2, float second, String label3) {
        return LogFormatter.format(label, first, label2, second, label3);
    }
}
