/*
 * The lock is final, so every caller synchronizes on the same monitor.
 */
package app.bottomsheet;

/**
 * Holds the lock that callers synchronize on around a shared state change.
 */
public final class SyncLockHolder {
    public final Object lock = new Object();
}
