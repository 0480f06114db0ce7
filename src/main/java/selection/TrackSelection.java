/*
 * Records one renderer's chosen tracks from a group and which of them plays; selectedIndex starts
 * at 0, so the first listed track.
 */
package selection;

import media.TrackGroup;

/**
 * The tracks chosen from one group for one renderer, and which of them plays now.
 */
public final class TrackSelection {
    public final TrackGroup group;
    public final int[] tracks;
    public int selectedIndex;

    public TrackSelection(TrackGroup group, int... tracks) {
        this.group = group;
        // The varargs array is kept as passed.
        this.tracks = tracks;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
