/*
 * Gathers a stream's payload across packets into a growing buffer and asks the subclass after each
 * chunk whether a format header is now complete. The first format found goes to the track output,
 * and after that all further payload is skipped. createTracks must run before a format can be
 * found, because the format is written to the output it creates.
 */
package app.ipc;

import app.extractor.ExtractorOutput;
import engine.Format;
import output.TrackOutput;
import parser.BinaryReader;

/**
 * Base of the program stream readers: gathers the payload of the stream until the subclass finds
 * a header that tells the track's format, which it then hands to the track output once.
 */
public abstract class FormatScanReader implements ElementaryReader {
    /**
     * Payload kept while no header has been found; older bytes are dropped beyond this.
     */
    private static final int MAX_PENDING = 64 * 1024;

    public final String language;
    /**
     * The track type: 1 audio, 2 video.
     */
    public final int trackType;
    public TrackOutput output;
    public String formatId;
    public boolean formatFound;
    public byte[] pending = new byte[4096];
    public int pendingSize;

    protected FormatScanReader(String language, int trackType) {
        this.language = language;
        this.trackType = trackType;
    }

    @Override
    public void seek() {
        this.pendingSize = 0;
    }

    @Override
    public void createTracks(ExtractorOutput output, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        // formatId is kept because subclasses put it into the Format they build, as AudioReader
        // does.
        this.formatId = idGenerator.formatId;
        this.output = output.track(idGenerator.trackId, this.trackType);
    }

    @Override
    public void packetStarted(long pesTimeUs, boolean dataAlignmentIndicator) {
    }

    @Override
    public void consume(BinaryReader data) {
        int length = data.bytesLeft();
        // Once a format is known, or for an empty chunk, the bytes are skipped by moving the
        // reader's position past them.
        if (this.formatFound || length <= 0) {
            data.setPosition(data.position + length);
            return;
        }
        // Crossing the cap drops every gathered byte, not only the oldest, and gathering restarts
        // with this chunk. For example, 60000 pending plus 8000 new exceeds 65536, so only the new
        // 8000 are kept.
        if (this.pendingSize + length > MAX_PENDING) {
            this.pendingSize = 0;
        }
        if (this.pendingSize + length > this.pending.length) {
            // Growth at least doubles the buffer: 3000 pending plus 2000 new overflows 4096 and
            // gives an 8192-byte buffer.
            byte[] grown = new byte[Math.max(this.pending.length * 2, this.pendingSize + length)];
            System.arraycopy(this.pending, 0, grown, 0, this.pendingSize);
            this.pending = grown;
        }
        data.readBytes(this.pending, this.pendingSize, length);
        this.pendingSize += length;
        // The whole buffer is rescanned after each chunk, so a header split across packets is
        // found once its last byte arrives.
        Format format = findFormat(this.pending, this.pendingSize);
        if (format != null) {
            this.formatFound = true;
            // seek never clears formatFound, so the format reaches the output only once per
            // reader.
            this.pendingSize = 0;
            this.output.format(format);
        }
    }

    @Override
    public void packetFinished() {
    }

    /**
     * Looks for a complete header in the gathered bytes; null while there is none yet.
     */
    protected abstract Format findFormat(byte[] data, int size);
}
