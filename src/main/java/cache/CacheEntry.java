/*
 * Serves two uses with two constructors, and each one fills only its own fields. The other fields
 * keep their defaults, so the index fields are unset in the file store and files is null in the
 * index.
 */
package cache;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.TreeSet;

/**
 * One keyed entry of a cache. In the content index it is a cached resource: its id, its key, its
 * total length and the spans ({position, length}) held on disk; write and byteSize give its record
 * in the index file. In the LRU file store it is a stored value: its files, whether a committed
 * value can be read, and the editor currently writing it (null when none).
 */
public class CacheEntry {
    public int id;
    public String key;
    public long length;
    /**
     * Spans are ordered and kept unique by their start position, so adding a span whose start
     * matches an existing one leaves the set unchanged.
     */
    public final TreeSet<long[]> refs = new TreeSet<>(Comparator.comparingLong((long[] span) -> span[0]));
    public File[] files;
    public boolean readable;
    public Object currentEditor;

    public CacheEntry(int id, long length, String key) {
        this.id = id;
        this.length = length;
        this.key = key;
    }

    public CacheEntry(String key, File[] files) {
        this.key = key;
        this.files = files;
    }

    /** Writes the index record: id, key and length. */
    public void write(DataOutputStream output) throws IOException {
        // The record is an int id, a modified-UTF key and a long length, and a reader must use the
        // same order.
        output.writeInt(this.id);
        output.writeUTF(this.key);
        output.writeLong(this.length);
    }

    /** The record's hash folded into the index checksum; version 2 includes the length. */
    public int byteSize(int version) {
        int result = this.id * 31 + this.key.hashCode();
        if (version >= 2) {
            // Folds the 64-bit length into 32 bits by xor of its two halves, the same fold as
            // Long.hashCode.
            result = result * 31 + (int) (this.length ^ (this.length >>> 32));
        }
        return result;
    }

    /** Bytes cached without a gap from the start, up to limit. */
    public long availableBytes(long limit) {
        long end = 0L;
        for (long[] span : this.refs) {
            // A span that starts past the covered end leaves a gap, so the count stops there; e.g.
            // spans {0,100}, {50,100} and {300,10} give 150.
            if (span[0] > end) {
                break;
            }
            end = Math.max(end, span[0] + span[1]);
            // Stops early once the limit is covered.
            if (end >= limit) {
                return limit;
            }
        }
        return Math.min(end, limit);
    }
}
