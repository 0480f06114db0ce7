/*
 * Checks the first nine bytes of the input by peeking, so the read position stays where it was.
 */
package flv;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes an FLV file by its "FLV" signature and header: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class FlvExtractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] header = new byte[9];
        // An empty input returns false here; an input that ends partway through the nine bytes
        // throws EOFException.
        if (!input.peekFully(header, 0, 9, true)) {
            return false;
        }
        if (header[0] != 0x46 || header[1] != 0x4C || header[2] != 0x56) {
            return false;
        }
        // The reserved flag bits must be zero and the header at least 9 bytes long.
        if ((header[4] & 0xFA) != 0) {
            return false;
        }
        // Bytes 5 to 8 form the header size in big-endian order; masking each one with 0xFF stops
        // sign extension.
        int headerSize = ((header[5] & 0xFF) << 24) | ((header[6] & 0xFF) << 16) | ((header[7] & 0xFF) << 8) | (header[8] & 0xFF);
        return headerSize >= 9;
    }
}
