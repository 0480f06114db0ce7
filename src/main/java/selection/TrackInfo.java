/*
 * Holds the per-renderer track groups from the last selection; rendererCount always equals the
 * array's length, fixed when constructed.
 */
package selection;

import media.TrackGroupArray;

/**
 * The track groups mapped to each renderer, as the last selection saw them.
 */
public final class TrackInfo {
    public final int rendererCount;
    public final TrackGroupArray[] trackGroups;

    public TrackInfo(TrackGroupArray[] trackGroups) {
        // The array is stored as passed, not copied.
        this.trackGroups = trackGroups;
        this.rendererCount = trackGroups.length;
    }
}
