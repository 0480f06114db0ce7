/*
 * skipTag is the shared first step of the sniffers and leaves the peek position just after any
 * tag.
 */
package ts;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Steps the peek position over an ID3v2 tag at the start of a stream.
 */
final class Id3 {
    private Id3() {
    }

    /**
     * Returns the tag's size in bytes (0 without a tag) and leaves the peek position after it.
     */
    static int skipTag(ExtractorInput input) throws IOException, InterruptedException {
        byte[] tag = new byte[10];
        int size = 0;
        if (input.peekFully(tag, 0, 10, true) && tag[0] == 0x49 && tag[1] == 0x44 && tag[2] == 0x33) {
            // Each of the four size bytes contributes 7 bits, so bytes 00 00 02 01 give 257, and
            // adding the 10-byte header makes 267.
            size = 10 + (((tag[6] & 0x7F) << 21) | ((tag[7] & 0x7F) << 14) | ((tag[8] & 0x7F) << 7) | (tag[9] & 0x7F));
        }
        input.resetPeekPosition();
        if (size > 0) {
            input.advancePeek(size, true);
        }
        return size;
    }
}
