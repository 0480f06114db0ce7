/*
 * Compares the first four peeked bytes with a fixed signature; masking with 0xFF compares them
 * unsigned, so bytes above 0x7F match their hex literals.
 */
package mkv;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes a Matroska or WebM file by its EBML header: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class MkvExtractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] header = new byte[4];
        return input.peekFully(header, 0, 4, true) && (header[0] & 0xFF) == 0x1A && (header[1] & 0xFF) == 0x45
                && (header[2] & 0xFF) == 0xDF && (header[3] & 0xFF) == 0xA3;
    }
}
