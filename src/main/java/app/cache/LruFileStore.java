/*
 * Keeps an access-ordered map of CacheEntry objects beside the files, plus a running byte total.
 * open rebuilds both from disk; edit and completeEdit move a value from its temporary file to its
 * clean file; trimToSize evicts from the least recently used end. All map access runs under the
 * store's monitor.
 */
package app.cache;

import app.anim2.WallpaperSensorManager;
import app.delegate.TaggedDelegate;

import cache.CacheEntry;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded store of files in one directory, one file per key ("key.0"), evicting the least
 * recently used once the total passes maxSize. A value is written through an editor to
 * "key.0.tmp" and becomes readable only when the edit completes successfully; a failed edit
 * leaves the old value (if any) in place. On open the files already in the directory are taken
 * back, oldest first.
 */
public final class LruFileStore {
    public final File directory;
    public final int valueCount = 1;
    private final long maxSize;
    private long size;
    /**
     * Access order (the third argument, true) makes every get move an entry to the end, so
     * iteration starts at the least recently used; because get changes the map, reads are
     * synchronized as well.
     */
    private final LinkedHashMap<String, CacheEntry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    private LruFileStore(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static LruFileStore open(File directory, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create cache directory " + directory);
        }
        LruFileStore store = new LruFileStore(directory, maxSize);
        // Only committed values are taken back; .tmp files left by interrupted edits are ignored
        // and stay on disk.
        File[] existing = directory.listFiles((dir, name) -> name.endsWith(".0"));
        if (existing != null) {
            // Sorting by modification time puts the oldest file first in the map, so it is evicted
            // first.
            Arrays.sort(existing, Comparator.comparingLong(File::lastModified));
            for (File file : existing) {
                String name = file.getName();
                // Cutting the two-character suffix turns photo.0 back into the key photo.
                CacheEntry entry = store.newEntry(name.substring(0, name.length() - 2));
                entry.readable = true;
                store.lruEntries.put(entry.key, entry);
                store.size += file.length();
            }
        }
        // Trimming here shrinks a directory that already holds more than maxSize.
        store.trimToSize();
        return store;
    }

    private CacheEntry newEntry(String key) {
        // files[0] is always the temporary file an editor writes to; the clean file is derived
        // from the key by cleanFile.
        return new CacheEntry(key, new File[]{new File(this.directory, key + ".0.tmp")});
    }

    private File cleanFile(CacheEntry entry) {
        return new File(this.directory, entry.key + ".0");
    }

    /** The stored value of key (its files, in the delegate's target), or null if there is none. */
    public synchronized TaggedDelegate get(String key) {
        CacheEntry entry = this.lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        File file = cleanFile(entry);
        // A file deleted outside the store reads as missing, but its entry and its size stay
        // counted.
        if (!file.exists()) {
            return null;
        }
        return new TaggedDelegate(27, new File[]{file});
    }

    /** An editor for key, or null while another edit of key is under way. */
    public synchronized WallpaperSensorManager edit(String key) {
        CacheEntry entry = this.lruEntries.get(key);
        if (entry == null) {
            entry = newEntry(key);
            // A new key is registered before anything is written and stays unreadable until its
            // first successful commit.
            this.lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        WallpaperSensorManager editor = new WallpaperSensorManager(this, entry);
        entry.currentEditor = editor;
        return editor;
    }

    /** Ends an edit: a successful one replaces the value with what was written, any other drops it. */
    public static void completeEdit(LruFileStore store, WallpaperSensorManager editor, boolean success) throws IOException {
        synchronized (store) {
            CacheEntry entry = (CacheEntry) editor.owner;
            // An editor that is no longer current for its entry throws IllegalStateException.
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            File dirty = entry.files[0];
            if (success && dirty.exists()) {
                File clean = store.cleanFile(entry);
                // File.length gives 0 for a missing file, so a first write adds the whole new
                // length and a replace adds the difference: 100 bytes replaced by 150 adds 50.
                long oldLength = clean.length();
                // The old file is deleted first because File.renameTo may fail when the target
                // exists.
                if (clean.exists() && !clean.delete()) {
                    throw new IOException("Cannot replace " + clean);
                }
                if (!dirty.renameTo(clean)) {
                    throw new IOException("Cannot commit " + dirty);
                }
                store.size += clean.length() - oldLength;
                entry.readable = true;
            } else {
                // A failed or empty edit discards the temporary file; an entry that never had a
                // committed value leaves the map, while an older committed value stays readable.
                dirty.delete();
                if (!entry.readable) {
                    store.lruEntries.remove(entry.key);
                }
            }
            entry.currentEditor = null;
            // Trimming after each commit keeps the total within maxSize once the new value is
            // counted.
            store.trimToSize();
        }
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, CacheEntry>> it = this.lruEntries.entrySet().iterator();
        while (this.size > this.maxSize && it.hasNext()) {
            CacheEntry entry = it.next().getValue();
            // An entry being edited is passed over, so the loop can end with size still above
            // maxSize.
            if (entry.currentEditor != null) {
                continue;
            }
            File clean = cleanFile(entry);
            // The length is read before the delete, since a deleted file reports 0.
            this.size -= clean.length();
            clean.delete();
            it.remove();
        }
    }
}
