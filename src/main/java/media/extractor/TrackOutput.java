/*
 * Write side of a track: an implementation either keeps what it receives, as the sample queue
 * does, or drops it, as the discarding output does.
 */
package media.extractor;

import engine.Format;

import extractor.ExtractorInput;

import java.io.IOException;

/**
 * Receives one track's data from an extractor: first its format, then sample bytes read from the
 * input, then for each sample its time, flags, size and the offset of its end from the end of the
 * data written so far, plus its encryption data (null when clear).
 */
public interface TrackOutput {
    void format(Format format);

    /** Reads up to length bytes; returns the number read, or -1 at the end of the input when allowed. */
    int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException, InterruptedException;

    /**
     * Example: offset 0 means the sample's last byte is the last byte written; offset 100 means
     * 100 bytes of later data already follow it.
     */
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
