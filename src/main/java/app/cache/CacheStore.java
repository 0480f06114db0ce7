/*
 * Pairs a cache directory with a ContentIndex over it and exposes the index's entry map directly.
 */
package app.cache;

import app.render.ContentIndex;
import cache.CacheEntry;

import java.io.File;
import java.util.HashMap;

/**
 * A media cache on disk: the folder and the index of what it holds. cache is the index's map from
 * content key to entry. Readers lock the store while they read the map.
 */
public final class CacheStore {
    public final File cacheDir;
    public final ContentIndex index;
    public final HashMap<String, CacheEntry> cache;

    public CacheStore(File cacheDir) {
        this.cacheDir = cacheDir;
        this.index = new ContentIndex(cacheDir);
        // cache is the index's own map object, so entries the index adds appear here too.
        this.cache = this.index.entries;
    }
}
