package media;

import base.ParserException;

/**
 * Carries a message only, with no cause.
 */
public final class MediaParserException extends ParserException {

    /**
     * Creates an instance containing the given message.
     *
     * @param message The message for the exception.
     */
    public MediaParserException(String message) {
        super(message);
    }
}
