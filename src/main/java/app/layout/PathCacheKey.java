package app.layout;

import java.util.Objects;

/**
 * Key of a cached outline: the packed edge flags, the bounds and the corner radius it was built
 * for. Equal keys mean the cached points can be reused.
 */
public final class PathCacheKey {
    public final int edgeMask;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float radius;

    public PathCacheKey(int edgeMask, float left, float top, float right, float bottom, float radius) {
        this.edgeMask = edgeMask;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PathCacheKey)) {
            return false;
        }
        PathCacheKey other = (PathCacheKey) o;
        return this.edgeMask == other.edgeMask && Float.compare(this.left, other.left) == 0
                && Float.compare(this.top, other.top) == 0 && Float.compare(this.right, other.right) == 0
                && Float.compare(this.bottom, other.bottom) == 0 && Float.compare(this.radius, other.radius) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.edgeMask, this.left, this.top, this.right, this.bottom, this.radius);
    }
}
