/*
 * sniff needs five whole packets of input, 940 bytes, and reports a match when one start offset
 * shows the sync byte in all five packets.
 */
package ts;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes an MPEG transport stream by its 0x47 sync byte every 188 bytes: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class TsExtractor {
    private static final int PACKET_SIZE = 188;
    private static final int SNIFF_PACKETS = 5;

    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] buffer = new byte[PACKET_SIZE * SNIFF_PACKETS];
        // When peekFully reports the end of input, the data is treated as not a transport stream.
        if (!input.peekFully(buffer, 0, buffer.length, true)) {
            return false;
        }
        // Any start offset within the first packet may begin the stream.
        for (int start = 0; start < PACKET_SIZE; start++) {
            boolean synced = true;
            for (int i = 0; i < SNIFF_PACKETS; i++) {
                // The largest index read is 187 + 4 * 188 = 939, the buffer's last byte.
                if (buffer[start + i * PACKET_SIZE] != 0x47) {
                    synced = false;
                    break;
                }
            }
            if (synced) {
                return true;
            }
        }
        return false;
    }
}
