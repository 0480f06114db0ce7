/*
 * The flag is volatile, so every thread reads the pool's latest write to it.
 */
package vtab.util;

/**
 * Recycle state of a pooled object: the pool sets recycled when the object goes back into it and
 * clears it when the object is handed out again.
 */
public final class State {
    public volatile boolean recycled;
}
