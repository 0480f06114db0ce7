/*
 * Works in two peeks from the same start: first for an optional tag, then for a frame header after
 * it.
 */
package mp3;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes an MPEG audio (mp3) stream by its frame header, after an optional ID3 tag: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class Mp3Extractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] tag = new byte[10];
        int tagSize = 0;
        if (input.peekFully(tag, 0, 10, true) && tag[0] == 0x49 && tag[1] == 0x44 && tag[2] == 0x33) {
            // The tag's size uses 7 bits from each of bytes 6 to 9, plus the 10-byte tag header;
            // for example, bytes 00 00 02 01 give 2*128+1+10 = 267.
            tagSize = 10 + (((tag[6] & 0x7F) << 21) | ((tag[7] & 0x7F) << 14) | ((tag[8] & 0x7F) << 7) | (tag[9] & 0x7F));
        }
        // Rewinds the peek, so the skip below counts from the input's start and not from after the
        // ten bytes just peeked.
        input.resetPeekPosition();
        if (tagSize > 0 && !input.advancePeek(tagSize, true)) {
            return false;
        }
        byte[] header = new byte[4];
        if (!input.peekFully(header, 0, 4, true)) {
            return false;
        }
        // Packs the four bytes big-endian; the test below rejects bitrate index 0 as well as 15.
        int h = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        // 11 sync bits; version, layer, bitrate and sample rate must not be the reserved values.
        return (h & 0xFFE00000) == 0xFFE00000 && ((h >>> 19) & 3) != 1 && ((h >>> 17) & 3) != 0
                && ((h >>> 12) & 0xF) != 0xF && ((h >>> 12) & 0xF) != 0 && ((h >>> 10) & 3) != 3;
    }
}
