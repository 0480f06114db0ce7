/*
 * An IOException with one fixed message, so any IOException handler also catches it.
 */
package header;

import java.io.IOException;

/**
 * Thrown by a header reader when the stream ends before the bytes it needs.
 */
public final class EndOfFileException extends IOException {
    public EndOfFileException() {
        super("Unexpectedly reached end of a file");
    }
}
