/*
 * Compares the first four peeked bytes with a fixed signature; all four values are below 0x80, so
 * the signed bytes compare directly without masking.
 */
package ogg;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes an Ogg file by its "OggS" page capture pattern: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class OggExtractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] header = new byte[4];
        return input.peekFully(header, 0, 4, true) && header[0] == 0x4F && header[1] == 0x67 && header[2] == 0x67
                && header[3] == 0x53;
    }
}
