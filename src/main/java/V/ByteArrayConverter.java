/*
 * Glide's ByteArrayLoader asks getDataClass for the type its fetcher yields, and convert for each
 * byte array. Both methods branch on the same kind, so they always agree.
 */
package V;

import com.bumptech.glide.load.model.ByteArrayLoader;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

/**
 * Turns the bytes a ByteArrayLoader is given into the data its fetcher hands out: kind 7 wraps
 * them in a ByteBuffer, any other kind in an InputStream.
 */
public final class ByteArrayConverter implements ByteArrayLoader.Converter {
    public final int kind;

    public ByteArrayConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(byte[] model) {
        // Both wrappers share model rather than copying it, so later changes to the array show
        // through.
        if (this.kind == 7) {
            return ByteBuffer.wrap(model);
        }
        return new ByteArrayInputStream(model);
    }

    @Override
    public Class getDataClass() {
        if (this.kind == 7) {
            return ByteBuffer.class;
        }
        return java.io.InputStream.class;
    }
}
