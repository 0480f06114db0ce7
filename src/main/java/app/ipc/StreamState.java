package app.ipc;

import bits.BitReader;
import core.TimestampAdjuster;

/**
 * What a program stream extractor keeps per stream id: the stream's reader, the shared timestamp
 * adjuster, a scratch reader for PES headers and the header flags and time of the current packet.
 */
public final class StreamState {
    public final ElementaryReader reader;
    public final TimestampAdjuster timestampAdjuster;
    /**
     * Holds the PES header bytes after the packet length: up to 64 bytes of flags, PTS and DTS.
     */
    public final BitReader bitArray = new BitReader(new byte[64], 64);
    public boolean ptsFlag;
    public boolean dtsFlag;
    /**
     * Set once a DTS seeded the adjuster; a seek clears it.
     */
    public boolean timestampRead;
    public long timeUs;

    public StreamState(ElementaryReader reader, TimestampAdjuster timestampAdjuster) {
        this.reader = reader;
        this.timestampAdjuster = timestampAdjuster;
    }
}
