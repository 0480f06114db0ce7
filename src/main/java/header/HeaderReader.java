/*
 * Header readers return unsigned values widened to int and short, skip bytes and fill buffers, and
 * any of these may throw IOException.
 */
package header;

import java.io.IOException;

/**
 * Reads an image file's header byte by byte, big-endian.
 */
public interface HeaderReader {
    int getUInt16() throws IOException;

    short getUInt8() throws IOException;

    long skip(long total) throws IOException;

    int read(byte[] buffer, int byteCount) throws IOException;
}
