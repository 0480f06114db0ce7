/*
 * formats and excluded are parallel arrays of the same length; once a flag is set, this class
 * never clears it.
 */
package track;

import engine.Format;

/**
 * The tracks a selection may choose from, with the ones excluded after failing. A track is
 * excluded only while another one stays available.
 */
public class TrackExclusionPolicy {
    public final Format[] formats;
    private final boolean[] excluded;

    public TrackExclusionPolicy(Format[] formats) {
        this.formats = formats;
        this.excluded = new boolean[formats.length];
    }

    /**
     * Excludes the track at index; false, and nothing changes, when it is the last one left.
     */
    public boolean excludeTrack(int index) {
        // Counts the tracks other than index that are still allowed; with three tracks and tracks
        // 0 and 1 excluded, excludeTrack(2) finds none and refuses.
        int available = 0;
        for (int i = 0; i < excluded.length; i++) {
            if (!excluded[i] && i != index) {
                available++;
            }
        }
        if (available == 0) {
            return false;
        }
        excluded[index] = true;
        return true;
    }
}
