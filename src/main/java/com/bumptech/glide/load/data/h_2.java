package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets an image source be read from its start again, once per header parser and once for the
 * decode. A stream source is wrapped in a pooled buffered stream (b) marked at its start, which
 * the reader resets; a file descriptor source is rewound by e.
 */
public final class h_2 {
    /**
     * Bytes a parser may read before the stream can no longer be reset.
     */
    private static final int MARK_READ_LIMIT = 5 * 1024 * 1024;

    public final RecyclableBufferedInputStream b;
    public final ParcelFileDescriptor descriptor;

    public h_2(InputStream is, ArrayPool byteArrayPool) {
        this.b = new RecyclableBufferedInputStream(is, byteArrayPool);
        this.b.mark(MARK_READ_LIMIT);
        this.descriptor = null;
    }

    public h_2(ParcelFileDescriptor descriptor) {
        this.b = null;
        this.descriptor = descriptor;
    }

    /**
     * Seeks the descriptor back to its start and returns it.
     */
    public ParcelFileDescriptor e() throws IOException {
        try {
            Os.lseek(this.descriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
        return this.descriptor;
    }
}
