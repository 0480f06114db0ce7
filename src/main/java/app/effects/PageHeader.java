/*
 * Parses a page header with two peeks: first the fixed part, then the segment table. Both peeks
 * reuse one scratch buffer. Every result goes into a public field that the next readHeader call
 * overwrites, so an instance only ever holds the latest page.
 */
package app.effects;

import base.ParserException;
import extractor.ExtractorInput;
import parser.BinaryReader;

import java.io.EOFException;
import java.io.IOException;

/**
 * The header of one Ogg page: its header type flags, the size of the header including its
 * segment table, and the lacing values of the page's segments. readHeader peeks a page header
 * from the input; the caller skips headerSize bytes to reach the page body.
 */
public final class PageHeader {
    /** "OggS", the capture pattern that starts every page. */
    private static final long CAPTURE_PATTERN = 0x4f676753L;
    /** Fixed part of a page header, before the segment table. */
    private static final int FIXED_HEADER_SIZE = 27;
    private static final int MAX_SEGMENT_COUNT = 255;

    /**
     * Sized for the largest count one unsigned count byte can give. Only the first segmentCount
     * entries belong to the current page.
     */
    public final int[] lacingValues = new int[MAX_SEGMENT_COUNT];
    private final BinaryReader scratch = new BinaryReader(MAX_SEGMENT_COUNT);
    public int revision;
    public int type;
    public long granulePosition;
    public long streamSerialNumber;
    public long pageSequenceNumber;
    public long pageChecksum;
    public int segmentCount;
    public int headerSize;
    public int bodySize;

    /**
     * Peeks the next page header. With quiet set, a missing or malformed header returns false;
     * otherwise it throws. The peek position is left after the segment table.
     */
    public boolean readHeader(ExtractorInput input, boolean quiet) throws IOException, InterruptedException {
        // The sizes are zeroed first, so a false return or an exception leaves segmentCount,
        // headerSize and bodySize at 0. Revision and the other fields keep their older values.
        scratch.reset();
        segmentCount = 0;
        headerSize = 0;
        bodySize = 0;
        if (!input.peekFully(scratch.data, 0, FIXED_HEADER_SIZE, true)) {
            if (quiet) {
                return false;
            }
            throw new EOFException();
        }
        if (scratch.readUnsignedInt() != CAPTURE_PATTERN) {
            if (quiet) {
                return false;
            }
            throw new ParserException("expected OggS capture pattern at begin of page");
        }
        revision = scratch.readUnsignedByte();
        if (revision != 0) {
            if (quiet) {
                return false;
            }
            throw new ParserException("unsupported bit stream revision");
        }
        type = scratch.readUnsignedByte();
        // Each 32-bit field is masked to its unsigned value, so a read of -1 becomes 4294967295.
        // The low half comes first: low 16 and high 1 give 4294967312.
        long granuleLow = scratch.readLittleEndianInt() & 0xFFFFFFFFL;
        long granuleHigh = scratch.readLittleEndianInt() & 0xFFFFFFFFL;
        granulePosition = (granuleHigh << 32) | granuleLow;
        streamSerialNumber = scratch.readLittleEndianInt() & 0xFFFFFFFFL;
        pageSequenceNumber = scratch.readLittleEndianInt() & 0xFFFFFFFFL;
        pageChecksum = scratch.readLittleEndianInt() & 0xFFFFFFFFL;
        segmentCount = scratch.readUnsignedByte();
        // For example, three segments give a 30-byte header.
        headerSize = FIXED_HEADER_SIZE + segmentCount;
        // Rewound so the segment table lands at the start of scratch.data, over the fixed part
        // that was read before.
        scratch.reset();
        input.peekFully(scratch.data, 0, segmentCount, false);
        for (int i = 0; i < segmentCount; i++) {
            lacingValues[i] = scratch.readUnsignedByte();
            // Lacing values 255, 255 and 10 give a bodySize of 520.
            bodySize += lacingValues[i];
        }
        return true;
    }
}
