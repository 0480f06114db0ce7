/*
 * A single-method interface whose call may throw any checked exception.
 */
package app.task;

/**
 * Work a deferred action runs off the caller's thread; its result is posted back.
 */
public interface TaskCallable {
    Object call() throws Exception;
}
