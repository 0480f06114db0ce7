/*
 * One callback, handed only the new state, not the one left.
 */
package app.spatial;

/**
 * Told when the spatial photo player moves to another playback state.
 */
public interface StateChangeListener {
    void onStateChanged(PlayerState state);
}
