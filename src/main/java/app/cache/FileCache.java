/*
 * A key-addressed disk cache contract using Glide's Key type, with writes passed as a
 * ResourceHolder.
 */
package app.cache;

import app.ipc.ResourceHolder;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * A disk cache addressed by keys: get returns the cached file of a key or null, put writes a
 * value through the given writer (its encoder, the data and the options) unless one is there.
 */
public interface FileCache {
    File getFromDiskCache(Key key);

    void putToDiskCache(Key key, ResourceHolder writer);
}
