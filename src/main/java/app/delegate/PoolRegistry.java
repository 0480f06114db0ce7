/*
 * Holds one shared TypedDelegate, built with argument 10, for the whole process.
 */
package app.delegate;

public abstract class PoolRegistry {
    public static final TypedDelegate pool = new TypedDelegate(10);
}
