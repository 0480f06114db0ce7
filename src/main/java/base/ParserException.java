/*
 * Extends IOException, so it is checked and travels through the same throws clauses and catch
 * blocks as read failures.
 */
package base;

import java.io.IOException;

/**
 * Thrown when media data being parsed is malformed or uses a feature that is not supported.
 */
public class ParserException extends IOException {
    public ParserException() {
    }

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
