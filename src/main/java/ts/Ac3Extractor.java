/*
 * sniff skips any ID3 tag with Id3.skipTag, then tests each of up to 8192 byte positions after the
 * tag for the two sync bytes.
 */
package ts;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes an AC-3 stream by its 0x0B77 sync word, after an optional ID3 tag: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class Ac3Extractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        int tagSize = Id3.skipTag(input);
        byte[] sync = new byte[2];
        for (int offset = 0; offset < 8192; offset++) {
            if (!input.peekFully(sync, 0, 2, true)) {
                return false;
            }
            if ((sync[0] & 0xFF) == 0x0B && (sync[1] & 0xFF) == 0x77) {
                return true;
            }
            // The failed peek moved the position, so it is reset and then advanced from the stream
            // start to the next candidate, tagSize + offset + 1.
            input.resetPeekPosition();
            input.advancePeek(tagSize + offset + 1, true);
        }
        return false;
    }
}
