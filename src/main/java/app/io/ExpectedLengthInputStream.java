/*
 * Counts the bytes read from the wrapped stream and throws an IOException when end of stream comes
 * before expectedLength bytes have been seen, so truncated input surfaces as an error.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {

    public final long expectedLength;
    public int bytesRead;

    public ExpectedLengthInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and the bytes the inner stream has ready:
        // with 100 expected, 40 read and 10 ready, it returns 60.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int result = super.read();
        // A single-byte read counts as 1, while end of stream passes -1 so that accountRead runs
        // its completeness check.
        accountRead(result >= 0 ? 1 : -1);
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int off, int len) throws IOException {
        int result = super.read(buffer, off, len);
        accountRead(result);
        return result;
    }

    public void accountRead(int result) throws IOException {
        if (result < 0) {
            if (expectedLength - bytesRead > 0) {
                throw new IOException(
                        "Failed to read all expected data"
                                + ", expected: " + expectedLength
                                + ", but read: " + bytesRead);
            }
        } else {
            bytesRead += result;
        }
    }
}
