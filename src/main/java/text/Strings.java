/*
 * A single static join of two strings, forwarded to LogFormatter.concat.
 */
package text;

import log.LogFormatter;

/**
 * String joining for messages.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second) {
        return LogFormatter.concat(first, second);
    }
}
