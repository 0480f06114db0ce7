/*
 * Keeps a cursor of byteOffset.bitOffset over data; every move is checked against byteLimit after
 * it is made.
 */
package bits;

/**
 * Reads values of any bit width, most significant bit first, from a byte array. byteOffset and
 * bitOffset (0 to 7) give the position, byteLimit the end of the readable bytes.
 */
public final class BitReader {
    public byte[] data;
    public int byteOffset;
    public int bitOffset;
    public int byteLimit;

    public BitReader() {
        // Empty with a limit of 0: only position 0.0 passes the check, so any read fails.
        this.data = new byte[0];
    }

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.byteLimit = limit;
    }

    /**
     * Moves to a bit position counted from the start of data.
     */
    public void setPosition(int position) {
        // For example, position 13 gives byte 1, bit 5.
        this.byteOffset = position / 8;
        this.bitOffset = position - (this.byteOffset * 8);
        assertValidOffset();
    }

    public void skipBits(int numBits) {
        int numBytes = numBits / 8;
        this.byteOffset += numBytes;
        this.bitOffset += numBits - (numBytes * 8);
        // Carries a bit overflow into the next byte: bit 6 plus 3 bits gives bit 9, so the byte
        // advances by one and the bit becomes 1.
        if (this.bitOffset > 7) {
            this.byteOffset++;
            this.bitOffset -= 8;
        }
        assertValidOffset();
    }

    public boolean readBit() {
        boolean value = (this.data[this.byteOffset] & (0x80 >> this.bitOffset)) != 0;
        skipBits(1);
        return value;
    }

    /**
     * Reads up to 32 bits as an int; for example 12 bits over the bytes 0xAB 0xCD give 0xABC.
     */
    public int readBits(int numBits) {
        if (numBits == 0) {
            return 0;
        }
        int value = 0;
        this.bitOffset += numBits;
        // The test is strictly greater than 8: a read that ends on a byte boundary takes its last
        // byte below and is normalized afterwards.
        while (this.bitOffset > 8) {
            this.bitOffset -= 8;
            // For 12 bits from 0.0 over 0xAB 0xCD, bitOffset becomes 4 and value 0xAB0; then 0xCD
            // >> 4 adds 0xC.
            value |= (this.data[this.byteOffset++] & 0xFF) << this.bitOffset;
        }
        value |= (this.data[this.byteOffset] & 0xFF) >> (8 - this.bitOffset);
        // Masks the result to numBits; for 32 bits the shift is 0 and every bit is kept.
        value &= 0xFFFFFFFF >>> (32 - numBits);
        if (this.bitOffset == 8) {
            this.bitOffset = 0;
            this.byteOffset++;
        }
        assertValidOffset();
        return value;
    }

    private void assertValidOffset() {
        // Exactly byteLimit.0, the end of the data, is allowed.
        if (this.byteOffset < 0 || (this.byteOffset >= this.byteLimit && !(this.byteOffset == this.byteLimit && this.bitOffset == 0))) {
            throw new IllegalStateException("bit position " + this.byteOffset + "." + this.bitOffset + " is outside 0.." + this.byteLimit);
        }
    }
}
