/*
 * A QueuedTaskPool subclass whose maxSize is fixed when the class loads, from CpuCounter.
 */
package app.buffer;

import app.delegate.CpuCounter;
import app.delegate.QueuedTaskPool;

/**
 * Pool of buffer tasks, sized like the other task pools.
 */
public final class BufferPool extends QueuedTaskPool {
    /**
     * At least 5, even when the CPU count is -1.
     */
    public static final int maxSize = Math.max(5, CpuCounter.cpuCount);

    /**
     * capacity goes to the pool as given; maxSize is not applied here.
     */
    public BufferPool(int capacity) {
        super(capacity);
    }
}
