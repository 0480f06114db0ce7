/*
 * Wraps a DataSource so extractors can read, skip and peek. The first peekBufferLength bytes of
 * peekBuffer are buffered but not yet consumed, and peekBufferPosition marks how far the current
 * peek has gone. Every read or skip drains that buffer before it calls the source, and consuming
 * through the buffer resets the peek position to 0. position advances only for bytes read or
 * skipped, never for peeks. All source reads pass through readFromDataSource, which checks for
 * interrupts and chooses between returning -1 and throwing EOFException.
 */
package extractor;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import media.upstream.DataSource;

/**
 * Reads a stream from a DataSource for an extractor. Besides reading it can peek ahead: peeked
 * bytes are kept in a buffer and handed out again by the next reads. position counts the bytes
 * read or skipped; length is the stream's length, -1 when unknown.
 */
public final class ExtractorInput {
    /**
     * The buffer grows to leave at least 64 KiB free past a request, and it is shrunk when more
     * than 512 KiB would sit unused.
     */
    private static final int PEEK_MIN_FREE_SPACE_AFTER_RESIZE = 64 * 1024;
    private static final int PEEK_MAX_FREE_SPACE = 512 * 1024;
    private static final int SCRATCH_SPACE_SIZE = 4096;

    public final DataSource dataSource;
    public final long length;
    public long position;
    /**
     * Skipped bytes are read into this array and thrown away, at most 4096 per source call.
     */
    private final byte[] scratchSpace = new byte[SCRATCH_SPACE_SIZE];
    private byte[] peekBuffer = new byte[PEEK_MIN_FREE_SPACE_AFTER_RESIZE];
    private int peekBufferPosition;
    private int peekBufferLength;

    public ExtractorInput(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.length = length;
    }

    /**
     * Reads exactly length bytes. With allowEndOfInput, an end of input before the first byte
     * returns false; an end anywhere else throws EOFException.
     */
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException {
        // Buffered peek bytes are used first; the loop then asks the source for the rest, each
        // call adding to the running count.
        int bytesRead = readFromPeekBuffer(target, offset, length);
        // The loop ends when the count reaches length or when readFromDataSource returns -1, which
        // happens only with allowEndOfInput set and nothing read yet.
        while (bytesRead < length && bytesRead != -1) {
            bytesRead = readFromDataSource(target, offset, length, bytesRead, allowEndOfInput);
        }
        // commitBytesRead ignores -1, so an end of input leaves position unchanged.
        commitBytesRead(bytesRead);
        return bytesRead != -1;
    }

    /**
     * Reads up to length bytes and returns how many; -1 at the end of the input.
     */
    public int read(byte[] target, int offset, int length) throws IOException, InterruptedException {
        int bytesRead = readFromPeekBuffer(target, offset, length);
        // The source is asked only when the buffer gives nothing, so a read that finds 3 buffered
        // bytes returns 3 even when 100 were asked for.
        if (bytesRead == 0) {
            bytesRead = readFromDataSource(target, offset, length, 0, true);
        }
        commitBytesRead(bytesRead);
        return bytesRead;
    }

    /**
     * Skips up to length bytes and returns how many; -1 at the end of the input.
     */
    public int skip(int length) throws IOException, InterruptedException {
        int bytesSkipped = skipFromPeekBuffer(length);
        if (bytesSkipped == 0) {
            // With the buffer empty, a skip reads into scratchSpace, so one call skips at most
            // 4096 bytes; skip(10000) returns at most 4096.
            bytesSkipped = readFromDataSource(scratchSpace, 0, Math.min(length, scratchSpace.length), 0, true);
        }
        commitBytesRead(bytesSkipped);
        return bytesSkipped;
    }

    public boolean skipFully(int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        int bytesSkipped = skipFromPeekBuffer(length);
        while (bytesSkipped < length && bytesSkipped != -1) {
            // The negative offset cancels bytesAlreadyRead inside readFromDataSource, so each pass
            // writes from index 0 of scratchSpace, and minLength caps a pass at 4096 bytes. For
            // length 10000, when the source fills each request, the passes are 4096, 4096 and
            // 1808.
            int minLength = Math.min(length, bytesSkipped + scratchSpace.length);
            bytesSkipped = readFromDataSource(scratchSpace, -bytesSkipped, minLength, bytesSkipped, allowEndOfInput);
        }
        commitBytesRead(bytesSkipped);
        return bytesSkipped != -1;
    }

    public void skipFully(int length) throws IOException, InterruptedException {
        // With allowEndOfInput false, an end of input anywhere throws EOFException.
        skipFully(length, false);
    }

    /**
     * Copies the next length bytes into target without consuming them; later reads return them
     * again. allowEndOfInput works as for readFully.
     */
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException {
        // advancePeek buffers the bytes and moves the peek position past them, so they lie just
        // before peekBufferPosition.
        if (!advancePeek(length, allowEndOfInput)) {
            return false;
        }
        // The copy starts at peekBufferPosition - length, the start of the bytes just peeked, so
        // consecutive peeks return consecutive stretches of the stream.
        System.arraycopy(peekBuffer, peekBufferPosition - length, target, offset, length);
        return true;
    }

    public boolean peekBytes(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException {
        return peekFully(target, offset, length, allowEndOfInput);
    }

    /**
     * Moves the peek position length bytes on, buffering what it passes.
     */
    public boolean advancePeek(int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        // The buffer grows first, so the source can write straight into it at the peek position.
        ensureSpaceForPeek(length);
        // Bytes already buffered past the peek position count as peeked, and only the shortfall is
        // read. Example: with 20 bytes buffered, position 5 and length 30, 15 count and 15 are
        // read.
        int bytesPeeked = Math.min(peekBufferLength - peekBufferPosition, length);
        while (bytesPeeked < length) {
            // The source writes at peekBufferPosition + bytesPeeked, just past the bytes already
            // there.
            bytesPeeked = readFromDataSource(peekBuffer, peekBufferPosition, length, bytesPeeked, allowEndOfInput);
            // -1 comes back only when nothing had been peeked in this call; an end of input after
            // some bytes throws EOFException instead.
            if (bytesPeeked == -1) {
                return false;
            }
        }
        peekBufferPosition += length;
        // The end of the valid data only grows here, because a peek may stop short of bytes
        // buffered earlier.
        peekBufferLength = Math.max(peekBufferLength, peekBufferPosition);
        return true;
    }

    /**
     * Moves the peek position back to the read position; peeked bytes stay buffered for reading.
     */
    public void resetPeekPosition() {
        // Buffered bytes stay, so the next peek starts again at the read position and sees them
        // again.
        peekBufferPosition = 0;
    }

    private void ensureSpaceForPeek(int length) {
        int requiredLength = peekBufferPosition + length;
        if (requiredLength > peekBuffer.length) {
            // Capacity becomes at least required + 64 KiB, and up to double the old size when that
            // stays within required + 512 KiB. Example: capacity 65536 and required 70000 give
            // max(135536, min(131072, 594288)) = 135536.
            int newPeekCapacity = Math.max(requiredLength + PEEK_MIN_FREE_SPACE_AFTER_RESIZE,
                    Math.min(peekBuffer.length * 2, requiredLength + PEEK_MAX_FREE_SPACE));
            peekBuffer = Arrays.copyOf(peekBuffer, newPeekCapacity);
        }
    }

    private int skipFromPeekBuffer(int length) {
        // Skips from the buffer alone; with nothing buffered it returns 0, and the caller turns to
        // the source.
        int bytesSkipped = Math.min(peekBufferLength, length);
        updatePeekBuffer(bytesSkipped);
        return bytesSkipped;
    }

    private int readFromPeekBuffer(byte[] target, int offset, int length) {
        // Returns 0 at once when nothing is buffered, so no copy or shift happens.
        if (peekBufferLength == 0) {
            return 0;
        }
        int peekBytes = Math.min(peekBufferLength, length);
        System.arraycopy(peekBuffer, 0, target, offset, peekBytes);
        updatePeekBuffer(peekBytes);
        return peekBytes;
    }

    private void updatePeekBuffer(int bytesConsumed) {
        // Shifts the unconsumed bytes to index 0 and drops the peek position, which is why any
        // read or skip ends a peek.
        peekBufferLength -= bytesConsumed;
        peekBufferPosition = 0;
        byte[] newPeekBuffer = peekBuffer;
        // When more than 512 KiB would sit unused, the bytes move to a new array of remaining + 64
        // KiB; otherwise they shift within the same array.
        if (peekBufferLength < peekBuffer.length - PEEK_MAX_FREE_SPACE) {
            newPeekBuffer = new byte[peekBufferLength + PEEK_MIN_FREE_SPACE_AFTER_RESIZE];
        }
        System.arraycopy(peekBuffer, bytesConsumed, newPeekBuffer, 0, peekBufferLength);
        peekBuffer = newPeekBuffer;
    }

    private int readFromDataSource(byte[] target, int offset, int length, int bytesAlreadyRead,
            boolean allowEndOfInput) throws InterruptedException, IOException {
        // Thread.interrupted clears the flag as it checks, so the interrupt is reported once, as
        // InterruptedException, before the source is called.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        int bytesRead = dataSource.read(target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
        if (bytesRead == -1) {
            // -1 is returned only when this call's caller had read nothing yet and allowed an end;
            // any partial read ends in EOFException.
            if (bytesAlreadyRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        // Returns the running total, not this call's bytes, because the callers' loops compare the
        // total with length.
        return bytesAlreadyRead + bytesRead;
    }

    private void commitBytesRead(int bytesRead) {
        // -1 means end of input and moves nothing.
        if (bytesRead != -1) {
            position += bytesRead;
        }
    }
}
