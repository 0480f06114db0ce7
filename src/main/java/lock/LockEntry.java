/*
 * Pairs a ReentrantLock with a plain int count of waiting threads; each entry gets its own fresh
 * lock.
 */
package lock;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Write lock of one disk cache key and how many threads currently want it.
 */
public final class LockEntry {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
