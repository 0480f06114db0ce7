/*
 * An immutable pair of a data class and a Glide Encoder, stored in type and extension.
 */
package app.typecache;

import com.bumptech.glide.load.Encoder;

/**
 * One registered encoder and the data type it handles; it serves every subtype of that type too.
 */
public final class TypeEntry {
    public final Class type;
    public final Encoder extension;

    public TypeEntry(Class type, Encoder extension) {
        this.type = type;
        this.extension = extension;
    }
}
