/*
 * sniff peeks without consuming input: first the six-byte narrow-band magic, and only if that
 * fails the nine-byte wide-band one, which shares its first five bytes.
 */
package amr;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes an AMR file (narrow or wide band) by its "#!AMR" magic: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class AmrExtractor {
    private static final byte[] MAGIC_NB = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};
    private static final byte[] MAGIC_WB = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x2D, 0x57, 0x42, 0x0A};

    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        // Sized for the longer magic so one buffer serves both peeks; startsWith compares only
        // magic.length bytes.
        byte[] header = new byte[MAGIC_WB.length];
        // False here means the input ended before the narrow-band length, so neither magic can be
        // present.
        if (!input.peekFully(header, 0, MAGIC_NB.length, true)) {
            return false;
        }
        if (startsWith(header, MAGIC_NB)) {
            return true;
        }
        // Rewinds the peek position so the second peek rereads from the start instead of
        // continuing after the first six bytes.
        input.resetPeekPosition();
        return input.peekFully(header, 0, MAGIC_WB.length, true) && startsWith(header, MAGIC_WB);
    }

    private static boolean startsWith(byte[] data, byte[] magic) {
        for (int i = 0; i < magic.length; i++) {
            if (data[i] != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
