/*
 * read, read(byte[], int, int) and skip each catch the wrapped stream's IOException and return an
 * end value instead; exception holds only the last such failure, and the caller must check it
 * itself.
 */
package util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream a decoder reads through: a read failure is kept in exception and reads as the end of the
 * stream, so the caller can report the real cause once decoding returns.
 */
public final class ExceptionCatchingStream extends FilterInputStream {
    public IOException exception;

    public ExceptionCatchingStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() {
        try {
            return super.read();
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return super.read(buffer, offset, length);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    @Override
    public long skip(long count) {
        try {
            return super.skip(count);
        } catch (IOException e) {
            this.exception = e;
            // skip reports 0 bytes skipped here rather than -1.
            return 0;
        }
    }
}
