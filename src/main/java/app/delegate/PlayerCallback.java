/*
 * Two abstract methods with no defaults, so an implementation must supply both.
 */
package app.delegate;

/**
 * Told the outcome of a boost-service session request (onResult, 0 for success, otherwise the
 * failure code) and the messages posted to it by id (onMessage).
 */
public interface PlayerCallback {
    void onResult(int result);

    void onMessage(int messageId);
}
