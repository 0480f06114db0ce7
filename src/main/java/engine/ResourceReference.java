/*
 * Tracks an active engine resource weakly through a queue, so its collection can be noticed, and
 * holds the inner resource strongly only when caching is allowed.
 */
package engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to an active engine resource. When the resource may go to the memory cache,
 * the wrapped resource is kept strongly here so it can still be cached after the engine resource
 * itself is collected.
 */
public final class ResourceReference extends WeakReference<EngineResource> {
    public final Key key;
    public final boolean cacheable;
    public Resource resource;

    public ResourceReference(Key key, EngineResource referent, ReferenceQueue queue) {
        super(referent, queue);
        this.key = key;
        this.cacheable = referent.isMemoryCacheable;
        // A resource that is not cacheable keeps null here, so the inner resource can be collected
        // along with the engine resource.
        this.resource = this.cacheable ? referent.resource : null;
    }
}
