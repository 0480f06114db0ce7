/*
 * Holds one selection slot per renderer; length is fixed to the array passed in.
 */
package selection;

/**
 * The selection of each renderer, null where a renderer plays nothing.
 */
public final class TrackSelections {
    public final int length;
    public final TrackSelection[] all;

    public TrackSelections(TrackSelection... selections) {
        // Entries may be null, and the array is stored as passed.
        this.all = selections;
        this.length = selections.length;
    }
}
