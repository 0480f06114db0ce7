/*
 * A single callback method; implementations must accept a null result, since null signals failure.
 */
package app.task;

/**
 * Receives the result of a deferred TaskCallable on the handler's thread; null when it failed.
 */
public interface TaskResultCallback {
    void onResult(Object result);
}
