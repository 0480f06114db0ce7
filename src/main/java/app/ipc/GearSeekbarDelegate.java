/*
 * Parses one program map table section, with table id 0x02. Header fields are skipped by fixed
 * byte counts, and the 12- and 13-bit fields are pulled out through a bit reader over a small
 * scratch buffer. Each stream entry maps its PID to its stream type. Afterwards the reader
 * unregisters itself unless the mode is 2, and the count of awaited tables is updated.
 */
package app.ipc;

import android.util.SparseIntArray;

import app.extractor.ExtractorOutput;
import bits.BitReader;
import core.TimestampAdjuster;
import parse.ByteReader;

/**
 * Reads the program map table of one program of a transport stream, found on pid by the program
 * association table. It records each elementary stream's type by its PID; once read, the table is
 * done (its reader is dropped unless the extractor keeps reading tables, mode 2) and the count of
 * tables still expected goes down.
 */
public final class GearSeekbarDelegate implements SectionConsumer {
    public final StreamExtractor extractor;
    public final int pid;
    public final BitReader scratch = new BitReader(new byte[5], 5);
    /**
     * Elementary stream PID to stream type (0x1B H.264, 0x24 H.265, 0x0F AAC ...).
     */
    public final SparseIntArray streamTypes = new SparseIntArray();
    /**
     * Stays -1 until a section with table id 0x02 has been read.
     */
    public int programNumber = -1;

    public GearSeekbarDelegate(StreamExtractor extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
        // The table carries everything it needs; nothing to set up.
    }

    @Override
    public void consume(ByteReader data) {
        int tableId = data.readUnsignedByte();
        // Any other table is ignored and leaves all state as it was.
        if (tableId != 0x02) {
            return;
        }
        // section_syntax_indicator, '0', reserved and section_length.
        data.skipBytes(2);
        data.readBytes(scratch.data, 0, 2);
        scratch.setPosition(0);
        programNumber = scratch.readBits(16);
        // version, current_next_indicator, section numbers and PCR_PID.
        data.skipBytes(5);
        data.readBytes(scratch.data, 0, 2);
        scratch.setPosition(0);
        scratch.skipBits(4);
        int programInfoLength = scratch.readBits(12);
        // Program-level descriptors are skipped unread.
        data.skipBytes(programInfoLength);
        // The last 4 bytes are the CRC.
        while (data.bytesLeft() > 4) {
            int streamType = data.readUnsignedByte();
            data.readBytes(scratch.data, 0, 2);
            scratch.setPosition(0);
            scratch.skipBits(3);
            // Example entry 1B E1 00 F0 00: type 0x1B, and PID 0x100 (256) after dropping the
            // three reserved bits. There are no descriptors, so streamTypes maps 256 to 0x1B.
            int elementaryPid = scratch.readBits(13);
            data.readBytes(scratch.data, 0, 2);
            scratch.setPosition(0);
            scratch.skipBits(4);
            int esInfoLength = scratch.readBits(12);
            data.skipBytes(esInfoLength);
            // A PID listed twice keeps the type of its last entry.
            streamTypes.put(elementaryPid, streamType);
        }
        if (extractor.mode != 2) {
            extractor.readers.remove(pid);
        }
        // Mode 1 waits for one table only, so this section ends the wait. Other modes count down,
        // so 3 awaited becomes 2.
        extractor.remainingPmts = extractor.mode == 1 ? 0 : extractor.remainingPmts - 1;
    }
}
