/*
 * A cursor over a byte array for parsers that read binary fields and text lines. No method
 * compares position with limit, so callers check bytesLeft before reading; reading past the array
 * throws ArrayIndexOutOfBoundsException. Both reset forms reuse the reader: one empties it, the
 * other points it at new bytes.
 */
package parser;

import java.nio.charset.StandardCharsets;

/**
 * A byte array read from front to back: data holds the bytes, position is the next byte to read
 * and limit is the end of the valid bytes. Multi-byte reads are big-endian unless named
 * otherwise.
 */
public final class BinaryReader {
    public byte[] data;
    public int position;
    public int limit;

    public BinaryReader() {
        this.data = new byte[0];
    }

    /** An array of the given size, all of it valid. */
    public BinaryReader(int limit) {
        // Java zero-fills the new array, so all limit bytes read as 0 until they are written.
        this.data = new byte[limit];
        this.limit = limit;
    }

    public BinaryReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public BinaryReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Empties the reader; the array is kept for reuse. */
    public void reset() {
        // data is kept, so capacity() still reports the old array's length.
        this.position = 0;
        this.limit = 0;
    }

    /** Reads data from the start, with limit valid bytes. */
    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public int bytesLeft() {
        return this.limit - this.position;
    }

    public int capacity() {
        return this.data.length;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void skipBytes(int count) {
        this.position += count;
    }

    /** Same as skipBytes. */
    public void skip(int count) {
        skipBytes(count);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;
    }

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Java evaluates the left operand first, so the first call reads the high byte: 0x12 0x34
        // gives 0x1234, while the little-endian form gives 0x3412.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readLittleEndianUnsignedShort() {
        return readUnsignedByte() | (readUnsignedByte() << 8);
    }

    public int readInt() {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readLittleEndianInt() {
        return readUnsignedByte() | (readUnsignedByte() << 8) | (readUnsignedByte() << 16) | (readUnsignedByte() << 24);
    }

    public long readUnsignedInt() {
        // The mask undoes sign extension: four 0xFF bytes give -1 from readInt but 4294967295
        // here.
        return readInt() & 0xFFFFFFFFL;
    }

    /** Reads an unsigned int that must fit in an int; a larger value throws. */
    public int readUnsignedIntToInt() {
        int value = readInt();
        // A negative int means the top bit was set, as with 0x80000000.
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }

    public long readLong() {
        // The low half is masked so that its sign bits do not overwrite the high half.
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    /**
     * Reads one line of UTF-8 text, ending at "\n", "\r" or "\r\n", which are consumed but not
     * returned. A byte order mark at the very start is skipped. Returns null when no bytes are
     * left.
     */
    public String readLine() {
        if (bytesLeft() == 0) {
            return null;
        }
        int end = this.position;
        // Finds the first line break or limit without consuming anything yet.
        while (end < this.limit && this.data[end] != '\n' && this.data[end] != '\r') {
            end++;
        }
        int start = this.position;
        // This check runs wherever a line starts, so it skips the mark at the start of any line,
        // not only the first.
        if (end - start >= 3 && (this.data[start] & 0xFF) == 0xEF && (this.data[start + 1] & 0xFF) == 0xBB
                && (this.data[start + 2] & 0xFF) == 0xBF) {
            start += 3;
        }
        String line = new String(this.data, start, end - start, StandardCharsets.UTF_8);
        this.position = end;
        if (this.position == this.limit) {
            return line;
        }
        // A lone "\r", a lone "\n" or a "\r\n" pair is consumed as one break: "ab\r\ncd" returns
        // "ab", then "cd", then null, while "\r\r" gives two empty lines.
        if (this.data[this.position] == '\r') {
            this.position++;
            if (this.position == this.limit) {
                return line;
            }
        }
        if (this.data[this.position] == '\n') {
            this.position++;
        }
        return line;
    }
}
