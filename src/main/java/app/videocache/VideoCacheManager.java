/*
 * Builds one CacheStore per manager, lazily, in the "video_cache" folder under the application's
 * cache directory.
 */
package app.videocache;

import android.content.Context;

import app.cache.CacheStore;

import java.io.File;

/**
 * The process-wide video cache. Callers create instance under LOCK; the store is made on first
 * use in the app's cache folder.
 */
public final class VideoCacheManager {
    public static final Object LOCK = new Object();
    public static volatile VideoCacheManager instance;

    private CacheStore cacheStore;

    /**
     * Synchronized, so racing first calls build only one store; after that, context is ignored and
     * the same store is returned.
     */
    public synchronized CacheStore getCacheStore(Context context) {
        if (this.cacheStore == null) {
            this.cacheStore = new CacheStore(new File(context.getApplicationContext().getCacheDir(), "video_cache"));
        }
        return this.cacheStore;
    }
}
