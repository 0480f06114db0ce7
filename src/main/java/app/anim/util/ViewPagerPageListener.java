/*
 * Mirrors BufferedInputStream's protected buf and marklimit into public fields. mark raises the
 * public markLimit and passes it down. Every read first pushes a raised markLimit into marklimit,
 * then re-reads buf afterwards, because filling can swap in a larger array. Only raises take
 * effect: a smaller markLimit never lowers the superclass limit.
 */
package app.anim.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered stream a decoder reads twice (bounds, then pixels): buffer is the read-ahead buffer
 * and markLimit how far a reset may reach back. Raising markLimit to the buffer's length once the
 * bounds are known lets the decoder rewind over everything read so far.
 */
public class ViewPagerPageListener extends BufferedInputStream {
    public byte[] buffer;
    public int markLimit;

    public ViewPagerPageListener(InputStream in, int size) {
        super(in, size);
        // Published at construction so the buffer is reachable before any read.
        this.buffer = this.buf;
    }

    // Carries markLimit into the underlying stream and republishes the buffer, which grows when a
    // mark has to be kept.
    private void sync() {
        // Only a raise is applied: markLimit 4096 over a marklimit of 16 lets reads keep up to
        // 4096 bytes behind a mark.
        if (this.markLimit > this.marklimit) {
            this.marklimit = this.markLimit;
        }
        this.buffer = this.buf;
    }

    @Override
    public synchronized void mark(int readLimit) {
        // Keeps the larger limit: with markLimit 64, mark(16) still marks with 64, so a later mark
        // cannot shrink an earlier request.
        this.markLimit = Math.max(readLimit, this.markLimit);
        super.mark(this.markLimit);
    }

    @Override
    public synchronized int read() throws IOException {
        sync();
        int value = super.read();
        this.buffer = this.buf;
        return value;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        sync();
        int count = super.read(b, off, len);
        this.buffer = this.buf;
        return count;
    }
}
