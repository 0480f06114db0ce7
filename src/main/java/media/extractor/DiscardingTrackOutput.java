/*
 * TrackOutput that consumes a track's bytes from the input so the extractor can move on, while
 * ignoring its format and sample metadata, so nothing is ever stored.
 */
package media.extractor;

import java.io.EOFException;
import java.io.IOException;

import engine.Format;
import extractor.ExtractorInput;

/**
 * A track output for a track nobody wants: it reads the track's bytes and drops them.
 */
public final class DiscardingTrackOutput implements TrackOutput {
    @Override
    public void format(Format format) {
    }

    /**
     * Skips up to length bytes of the input; -1 at the end of the input when allowEndOfInput.
     */
    @Override
    public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException {
        // The count that skip reports is returned unchanged, so callers see how far the input
        // moved.
        int bytesSkipped = input.skip(length);
        // Without allowEndOfInput, reaching the end of the input is an error.
        if (bytesSkipped == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesSkipped;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
    }
}
