package app.error;

/**
 * getMessage returns the public message field, which is null until a caller assigns it.
 */
public final class FailureException extends Exception {
  public String message;

  @Override
  public final String getMessage() {
    return message;
  }
}
