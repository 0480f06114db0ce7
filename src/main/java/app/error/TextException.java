package app.error;

/**
 * getMessage returns the message fixed at construction, not Throwable's own detail message.
 */
public final class TextException extends Exception {
  public final String message;

  @Override
  public final String getMessage() {
    return message;
  }

  public TextException(String message) {
    this.message = message;
  }
}
