/*
 * Plain mutable holder with two untyped slots and no behaviour.
 */
package pool;

/**
 * A reusable entry of an object pool; value and tag are cleared before it goes back to the pool.
 */
public final class PoolEntry {
    public Object value;
    public Object tag;
}
