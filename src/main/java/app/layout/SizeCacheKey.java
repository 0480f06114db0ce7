package app.layout;

import java.util.Objects;

/**
 * Key of a cached stroke mesh: the view size, the shape type and the top offset it was built for.
 */
public final class SizeCacheKey {
    public final float width;
    public final float height;
    public final int type;
    public final float top;

    public SizeCacheKey(float width, float height, int type, float top) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.top = top;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SizeCacheKey)) {
            return false;
        }
        SizeCacheKey other = (SizeCacheKey) o;
        return Float.compare(this.width, other.width) == 0 && Float.compare(this.height, other.height) == 0
                && this.type == other.type && Float.compare(this.top, other.top) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.width, this.height, this.type, this.top);
    }
}
