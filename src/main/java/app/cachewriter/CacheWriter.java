/*
 * A finished write is reported through finish, which sets both flags and calls notifyAll while
 * holding this object's monitor, so any thread waiting on the object wakes and can read the
 * outcome.
 */
package app.cachewriter;

import app.timeline.CacheException;

/**
 * One pending write into a cache: what to store (data) under which key, and the writer that
 * stores it. Whoever runs the write calls finish afterwards, so a thread waiting on this object
 * learns the outcome.
 */
public final class CacheWriter {
    /**
     * Stores one value under its key.
     */
    public interface Writer {
        void write(Object key, Object data) throws CacheException;
    }

    public final Writer writer;
    public final Object key;
    public final Object data;
    /**
     * Both flags are written together under the monitor in finish, so a reader holding the same
     * monitor sees a matching pair.
     */
    public boolean finished;
    public boolean succeeded;

    public CacheWriter(Writer writer, Object key, Object data) {
        this.writer = writer;
        this.key = key;
        this.data = data;
    }

    public synchronized void finish(boolean succeeded) {
        this.finished = true;
        this.succeeded = succeeded;
        notifyAll();
    }
}
