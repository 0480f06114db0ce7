/*
 * Holds the state of one source fetch: a helper carrying the disk cache strategy and the callback
 * to report to, both fixed at construction, plus the load data, key and data that are set as the
 * fetch goes on.
 */
package engine;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * State of one source fetch that may write its data to the disk cache first: the load under way,
 * the key it was asked for, where to report, and the data put aside for the cache writer.
 */
public final class WallpaperWriteTask {
    public final Helper helper;
    public final FetcherCallback callback;
    /**
     * Null until a load starts; only helper and callback are set by the constructor.
     */
    public ModelLoader.LoadData loadData;
    public DataCacheKey originalKey;
    public Object dataToCache;

    public WallpaperWriteTask(Helper helper, FetcherCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    /** The request settings the task reads: which data the disk cache keeps. */
    public static final class Helper {
        public final DiskCacheStrategy diskCacheStrategy;

        public Helper(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
        }
    }
}
