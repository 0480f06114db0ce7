/*
 * Buffered stream whose target can be swapped: close sets the closed flag, and reopen requires it
 * and then clears it. Because flush runs before the target is closed, buffered bytes reach each
 * target before the next one replaces it.
 */
package storage;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered stream that can be pointed at a new target after close, so one buffer serves every
 * write of an atomic file. close flushes the buffer and closes the target; reopen then starts on
 * the next target with an empty buffer.
 */
public final class AtomicFileOutputStream extends BufferedOutputStream {
    private boolean closed;

    public AtomicFileOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void close() throws IOException {
        // Set first, so reopen is allowed even when the flush or the close below throws.
        closed = true;
        Throwable thrown = null;
        try {
            flush();
        } catch (Throwable e) {
            thrown = e;
        }
        try {
            // The target is closed even if flush failed; only the first failure is kept and
            // rethrown.
            out.close();
        } catch (Throwable e) {
            if (thrown == null) {
                thrown = e;
            }
        }
        if (thrown instanceof IOException) {
            throw (IOException) thrown;
        } else if (thrown instanceof RuntimeException) {
            throw (RuntimeException) thrown;
        } else if (thrown != null) {
            // An Error or any other non-IO, non-runtime throwable is wrapped, so close only throws
            // IOException or RuntimeException.
            throw new IOException(thrown);
        }
    }

    /** Points the stream at out; only allowed once the previous target has been closed. */
    public void reopen(OutputStream out) {
        if (!closed) {
            throw new IllegalStateException("reopen before close");
        }
        this.out = out;
        // count is the buffer's fill level; zeroing it discards any bytes still held, so the new
        // target starts from an empty buffer.
        this.count = 0;
        this.closed = false;
    }
}
