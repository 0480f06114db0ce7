/*
 * Static factory that wraps an androidx SynchronizedPool and a PoolFactory in a PoolHolder.
 */
package pools;

import androidx.core.util.Pools;

import app.ipc.PoolHolder;

import factory.PoolFactory;

/**
 * Object pools backed by a factory.
 */
public final class FactoryPools {
    private FactoryPools() {
    }

    /** A pool of at most size free objects that threads may share. */
    public static PoolHolder threadSafe(int size, PoolFactory factory) {
        // SynchronizedPool locks every acquire and release; size limits how many released objects
        // are kept, not how many may exist.
        return new PoolHolder(new Pools.SynchronizedPool(size), factory);
    }
}
