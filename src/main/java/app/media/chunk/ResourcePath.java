/*
 * Result holder of a resource lookup: only kind is fixed at construction, while isSystem starts
 * false and path starts null until the resolver fills them in.
 */
package app.media.chunk;

/**
 * Where a wallpaper resource lives, as BoxResourceManager.getResourcePath resolves it: isSystem
 * marks a resource bundled with the box (path is then relative to the box package's assets),
 * otherwise path is an absolute file path of a downloaded resource.
 */
public final class ResourcePath {
    /**
     * The resolver's kind of result; getResourcePath gives 2, a file resource.
     */
    public final int kind;
    public boolean isSystem;
    /**
     * The path, a String.
     */
    public Object path;

    public ResourcePath(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // kind is left out of the text, so two results that differ only in kind print the same.
        return "ResourcePath{isSystem=" + isSystem + ", path=" + path + '}';
    }
}
