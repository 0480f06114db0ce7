/*
 * Wraps a RecyclableBufferedInputStream so that any IOException from a read or skip is stored in
 * failure and then rethrown, letting the owner check afterwards whether the stream failed. The
 * other stream calls pass straight through without recording anything. No constructor sets
 * delegate, so it must be assigned before the first call.
 */
package app.io;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/** Records the most recent {@link IOException} thrown by the underlying input stream. */
public final class ExceptionRecordingInputStream extends InputStream {

    /**
     * Starts with zero capacity; ArrayDeque is not thread-safe, so code sharing this pool across
     * threads must synchronize on its own.
     */
    public static final ArrayDeque<ExceptionRecordingInputStream> POOL =
            new ArrayDeque<>(0);

    public RecyclableBufferedInputStream delegate;
    /**
     * Holds only the latest exception; a later failure overwrites an earlier one, and nothing in
     * this class clears it.
     */
    public IOException failure;

    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void mark(int readLimit) {
        delegate.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return delegate.read();
        } catch (IOException e) {
            failure = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return delegate.read(buffer);
        } catch (IOException e) {
            failure = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return delegate.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            failure = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return delegate.skip(byteCount);
        } catch (IOException e) {
            failure = e;
            throw e;
        }
    }
}
