/*
 * Ordered set of TrackGroups compared by content, using TrackGroup.equals on each element.
 */
package media;

import java.util.Arrays;

/**
 * The track groups a source exposes, in order.
 */
public final class TrackGroupArray {
    /**
     * Shared instance with no groups and length 0.
     */
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroupArray other = (TrackGroupArray) obj;
        // length always equals groups.length, so the length test is only a quick mismatch exit
        // before the element-by-element comparison.
        return length == other.length && Arrays.equals(groups, other.groups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(groups);
    }
}
