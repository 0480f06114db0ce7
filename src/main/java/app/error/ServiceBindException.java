/*
 * The message lives in a public mutable field, and getMessage ignores whatever Exception itself
 * holds.
 */
package app.error;

/**
 * Thrown when binding the algo service fails. getMessage returns this field, which stays null
 * until assigned.
 */
public final class ServiceBindException extends Exception {
  public String message;

  @Override
  public final String getMessage() {
    return message;
  }
}
