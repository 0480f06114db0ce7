/*
 * Walks box headers through the input's peek position. It reads each 32-bit size and type, follows
 * a 64-bit size when the size field is 1, and skips each box's body except moov's, whose children
 * it walks instead. Scanning stops after SEARCH_LENGTH bytes, on a failed peek, or on a size too
 * small for a box.
 */
package mp4;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Scans the top-level boxes at the start of an ISO base media file.
 */
final class Boxes {
    private static final int SEARCH_LENGTH = 4 * 1024;

    private Boxes() {
    }

    private static int fourCc(String type) {
        return (type.charAt(0) << 24) | (type.charAt(1) << 16) | (type.charAt(2) << 8) | type.charAt(3);
    }

    /**
     * Returns 0 when the input is no such file (no leading ftyp box), 1 when it is a plain file and
     * 2 when it is fragmented (a moof box, or an mvex box inside moov, within the searched bytes).
     */
    static int sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] header = new byte[16];
        long searched = 0;
        // Only the first box decides whether this format can match at all.
        boolean first = true;
        while (searched < SEARCH_LENGTH) {
            if (!input.peekFully(header, 0, 8, true)) {
                break;
            }
            long size = ((header[0] & 0xFFL) << 24) | ((header[1] & 0xFFL) << 16) | ((header[2] & 0xFFL) << 8) | (header[3] & 0xFFL);
            int type = ((header[4] & 0xFF) << 24) | ((header[5] & 0xFF) << 16) | ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
            int headerSize = 8;
            if (size == 1) {
                if (!input.peekFully(header, 8, 8, true)) {
                    break;
                }
                headerSize = 16;
                // Rebuilds size from the eight bytes after the type, most significant first.
                size = 0;
                for (int i = 8; i < 16; i++) {
                    size = (size << 8) | (header[i] & 0xFF);
                }
            }
            if (first) {
                if (type != fourCc("ftyp")) {
                    return 0;
                }
                first = false;
            }
            if (type == fourCc("moof") || type == fourCc("mvex")) {
                return 2;
            }
            // A size smaller than its own header, 0 included, ends the scan; a file that began
            // with ftyp still counts as plain.
            if (size < headerSize) {
                break;
            }
            searched += headerSize;
            if (type == fourCc("moov")) {
                // Step into moov to look for mvex among its children.
                continue;
            }
            long skip = size - headerSize;
            // A skip wider than an int cannot be peeked, so it ends the scan; a box of size 24
            // with an 8-byte header skips 16.
            if (skip > Integer.MAX_VALUE || !input.advancePeek((int) skip, true)) {
                break;
            }
            searched += skip;
        }
        // first is still true only when no header could be peeked.
        return first ? 0 : 1;
    }
}
