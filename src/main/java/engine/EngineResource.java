/*
 * Wraps a Resource and counts how many users hold it. acquire and release change the count. When
 * the count reaches 0, the listener gets the key and this wrapper. recycle is allowed only when
 * nobody holds the resource and it has not been recycled yet. Every state check takes this
 * object's lock, so the methods can be called from different threads.
 */
package engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * A decoded resource shared by the requests that use it: it counts its users and tells the
 * listener when the count drops to zero. Recycling reaches the wrapped resource only when it is
 * recyclable and unused.
 */
public final class EngineResource implements Resource {
    public final Resource resource;
    public final boolean isMemoryCacheable;
    public final boolean isRecyclable;
    public final Key key;
    public final ResourceListener listener;
    /**
     * Incremented by acquire and decremented by release; it never goes below 0, because release
     * throws first.
     */
    private int acquired;
    /**
     * Once set, acquire and recycle both throw. So a wrapper goes through recycle once only.
     */
    private boolean recycled;

    public EngineResource(Resource resource, boolean isMemoryCacheable, boolean isRecyclable, Key key, ResourceListener listener) {
        this.resource = resource;
        this.isMemoryCacheable = isMemoryCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public Class getResourceClass() {
        return this.resource.getResourceClass();
    }

    @Override
    public Object get() {
        return this.resource.get();
    }

    @Override
    public int getSize() {
        return this.resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        if (this.acquired > 0) {
            throw new IllegalStateException("Cannot recycle a resource while it is still acquired");
        }
        if (this.recycled) {
            throw new IllegalStateException("Cannot recycle a resource that has already been recycled");
        }
        this.recycled = true;
        // Recycled is marked even when the wrapped resource is not recyclable, so it cannot be
        // acquired again either way.
        if (this.isRecyclable) {
            this.resource.recycle();
        }
    }

    public synchronized void acquire() {
        if (this.recycled) {
            throw new IllegalStateException("Cannot acquire a recycled resource");
        }
        this.acquired++;
    }

    /**
     * The listener hears of the last release outside this object's lock.
     */
    public void release() {
        boolean lastRelease;
        synchronized (this) {
            if (this.acquired <= 0) {
                throw new IllegalStateException("Cannot release a recycled or not yet acquired resource");
            }
            // lastRelease is true only for the call that takes the count from 1 to 0. Two acquires
            // followed by two releases notify the listener once.
            lastRelease = --this.acquired == 0;
        }
        // Calling the listener after leaving the lock means it can take its own locks without
        // holding this one.
        if (lastRelease && this.listener != null) {
            this.listener.onResourceReleased(this.key, this);
        }
    }
}
