package app.ipc;

import androidx.core.util.Pools;

import factory.PoolFactory;

/**
 * A bounded object pool that makes a new object with its factory when none is free.
 */
public final class PoolHolder {
    private final Pools.Pool pool;
    private final PoolFactory factory;

    public PoolHolder(Pools.Pool pool, PoolFactory factory) {
        this.pool = pool;
        this.factory = factory;
    }

    public Object acquire() {
        Object instance = this.pool.acquire();
        return instance != null ? instance : this.factory.create();
    }

    /** Returns false when the pool is already full and the object is dropped. */
    public boolean release(Object instance) {
        return this.pool.release(instance);
    }
}
