/*
 * Detects WAV input from its first 12 bytes alone, without consuming them.
 */
package wav;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes a WAV file by its RIFF/WAVE header: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class WavExtractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] header = new byte[12];
        // If peekFully returns false, the input is not recognized. Bytes 0-3 and 8-11 must match
        // fixed values; the size in bytes 4-7 is never checked.
        return input.peekFully(header, 0, 12, true) && header[0] == 0x52 && header[1] == 0x49 && header[2] == 0x46
                && header[3] == 0x46 && header[8] == 0x57 && header[9] == 0x41 && header[10] == 0x56 && header[11] == 0x45;
    }
}
