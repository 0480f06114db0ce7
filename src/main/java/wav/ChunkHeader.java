/*
 * Reads a chunk header without consuming it: peek copies eight bytes into the caller's scratch
 * buffer, decodes them and returns an immutable header.
 */
package wav;

import extractor.ExtractorInput;
import parser.BinaryReader;

import java.io.IOException;

/**
 * The 8-byte header of a RIFF chunk: its four-character id and the size of its body.
 */
public final class ChunkHeader {
    /**
     * Size of the header in bytes.
     */
    public static final int SIZE_IN_BYTES = 8;

    public final int id;
    public final long size;

    private ChunkHeader(int id, long size) {
        this.id = id;
        this.size = size;
    }

    /**
     * Peeks the next chunk header; the input's read position does not move. The id is big
     * endian, the size a little-endian unsigned 32-bit value.
     */
    public static ChunkHeader peek(ExtractorInput input, BinaryReader scratch) throws IOException, InterruptedException {
        // scratch.data must hold at least eight bytes.
        input.peekBytes(scratch.data, 0, SIZE_IN_BYTES, false);
        scratch.setPosition(0);
        int id = scratch.readInt();
        // The mask keeps the size unsigned: four 0xFF bytes read as the int -1 but become
        // 4294967295 here.
        long size = scratch.readLittleEndianInt() & 0xFFFFFFFFL;
        return new ChunkHeader(id, size);
    }
}
