/*
 * Fixed-length bundle of formats whose equality and hash depend on the formats array contents, in
 * order.
 */
package media;

import java.util.Arrays;

import engine.Format;

/**
 * A group of tracks holding the same content in different formats, for example one video in
 * several bitrates.
 */
public final class TrackGroup {
    public final int length;
    public final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Arrays.equals compares element by element with Format.equals, so the same formats in
        // another order are unequal.
        return Arrays.equals(formats, ((TrackGroup) obj).formats);
    }

    @Override
    public int hashCode() {
        // The 527 seed plus the array hash gives equal groups equal hashes, matching equals.
        return 527 + Arrays.hashCode(formats);
    }
}
