package app.io;

import java.io.FilterInputStream;
import java.io.IOException;

/** Prevents a consumer of an {@link InputStream} from overreading the stream. */
public final class LimitedInputStream extends FilterInputStream {

    // Marker for "no mark is active, no limit applies".
    private static final int UNSET_STREAM_SIZE = Integer.MIN_VALUE;

    // The number of bytes that may still be read before the marked limit is reached.
    public int remaining = UNSET_STREAM_SIZE;

    public LimitedInputStream(ExceptionRecordingInputStream in) {
        super(in);
    }

    @Override
    public synchronized void mark(int limit) {
        super.mark(limit);
        // The limit counts from the mark: after limit bytes, reads report end of stream until
        // reset.
        remaining = limit;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Reset drops the limit entirely rather than re-arming it from the mark.
        remaining = UNSET_STREAM_SIZE;
    }

    @Override
    public int available() throws IOException {
        return remaining == UNSET_STREAM_SIZE
                ? super.available()
                : Math.min(remaining, super.available());
    }

    @Override
    public int read() throws IOException {
        long amountRead = clampRead(1);
        if (amountRead == -1) {
            return -1;
        }
        int result = super.read();
        consume(1);
        return result;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        long amountRead = clampRead(len);
        if (amountRead == -1) {
            return -1;
        }
        // The read is capped at the remaining count; e.g. remaining 10 and len 64 reads at most 10
        // bytes.
        int result = super.read(b, off, (int) amountRead);
        consume(result);
        return result;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long amountRead = clampRead(byteCount);
        if (amountRead == -1) {
            // Unlike read, skip reports 0 rather than -1 once the limit is used up.
            return 0;
        }
        long result = super.skip(amountRead);
        consume(result);
        return result;
    }

    public long clampRead(long byteCount) {
        if (remaining == 0) {
            return -1; // 0 bytes remaining returns -1;
        } else if (remaining == UNSET_STREAM_SIZE || byteCount <= remaining) {
            // If there is no mark or we can read the full amount of data, return the input
            // count.
            return byteCount;
        } else {
            return remaining;
        }
    }

    public void consume(long amountRead) {
        if (remaining == UNSET_STREAM_SIZE) {
            return;
        }
        // End of stream (-1) is not subtracted, so it never raises the remaining count.
        if (amountRead != -1) {
            remaining -= amountRead;
        }
    }
}
