/*
 * A single callback with no arguments and no result; it cannot throw checked exceptions.
 */
package action;

/**
 * An action queued to run later on the main thread.
 */
public interface PendingAction {
    void perform();
}
