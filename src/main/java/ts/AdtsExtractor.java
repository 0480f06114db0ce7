/*
 * Uses the same scan as the AC-3 check: it skips an ID3 tag, then tries up to 8192 positions after
 * it for the start of a two-byte ADTS header.
 */
package ts;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes an AAC ADTS stream by its 0xFFF sync word, after an optional ID3 tag: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class AdtsExtractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        int tagSize = Id3.skipTag(input);
        byte[] header = new byte[2];
        for (int offset = 0; offset < 8192; offset++) {
            if (!input.peekFully(header, 0, 2, true)) {
                return false;
            }
            // 12 sync bits, then layer 0.
            if ((header[0] & 0xFF) == 0xFF && (header[1] & 0xF6) == 0xF0) {
                // The mask 0xF6 ignores the version bit and the protection bit, so second bytes of
                // 0xF1 and 0xF9 both pass.
                return true;
            }
            input.resetPeekPosition();
            input.advancePeek(tagSize + offset + 1, true);
        }
        return false;
    }
}
