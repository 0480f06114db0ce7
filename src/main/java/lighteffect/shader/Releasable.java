/*
 * Single method with no arguments or result; the implementation decides what it rebuilds.
 */
package lighteffect.shader;

/**
 * Callback of a light effect that rebuilds what depends on the effect's size and shape; the
 * effect calls it before drawing once its bounds have changed.
 */
public interface Releasable {
    void release();
}
