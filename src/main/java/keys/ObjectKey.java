/*
 * Wraps an object as a Glide cache key: equality and hash come from the object, and the disk key
 * bytes come from its toString encoded in Key.CHARSET.
 */
package keys;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // A null object is rejected here, so the later methods dereference it without checks.
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // Two objects that are unequal but have the same toString text add the same bytes to the
        // disk key.
        digest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            final ObjectKey otherKey = (ObjectKey) other;
            return this.object.equals(otherKey.object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
