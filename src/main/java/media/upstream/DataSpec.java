/*
 * An immutable description of a byte range to fetch; subrange derives a later-starting range from
 * it by moving both positions forward together.
 */
package media.upstream;

import android.net.Uri;

/**
 * Which bytes to read: the data at uri from absoluteStreamPosition, length bytes (-1 for up to the
 * end). position is the offset the data is read from within the resource.
 */
public final class DataSpec {
    public final Uri uri;
    public final long absoluteStreamPosition;
    public final long position;
    public final long length;
    public final String key;

    /**
     * Here position equals absoluteStreamPosition; the five-argument form lets the two differ.
     */
    public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key) {
        this(uri, absoluteStreamPosition, absoluteStreamPosition, length, key);
    }

    public DataSpec(Uri uri, long absoluteStreamPosition, long position, long length, String key) {
        this.uri = uri;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
    }

    /**
     * The same data less its first offset bytes.
     */
    public DataSpec subrange(long offset) {
        // An unknown length (-1) stays unknown; for example, length 100 and offset 30 give a spec
        // 30 bytes further on with length 70.
        long subLength = length == -1 ? -1 : length - offset;
        // Offset 0 with no change of length returns this instead of a copy.
        if (offset == 0 && length == subLength) {
            return this;
        }
        return new DataSpec(uri, absoluteStreamPosition + offset, position + offset, subLength, key);
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + absoluteStreamPosition + ", " + position + ", " + length + ", " + key + "]";
    }
}
