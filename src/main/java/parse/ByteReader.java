/*
 * A reader bounded by limit: skipBytes and setPosition reject anything outside 0..limit, while the
 * read methods rely on the caller checking bytesLeft first.
 */
package parse;

/**
 * Reads big-endian values from a byte array between a position and a limit.
 */
public final class ByteReader {
    public byte[] data;
    private int position;
    private int limit;

    public ByteReader(byte[] data, int limit) {
        this.data = data;
        // position starts at 0, and the array may be longer than limit.
        this.limit = limit;
    }

    public int bytesLeft() {
        return this.limit - this.position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > this.limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + this.limit);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        // Goes through setPosition, so with limit 10 and position 8, skipBytes(3) asks for 11 and
        // throws.
        setPosition(this.position + count);
    }

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;
    }
}
