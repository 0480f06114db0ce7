/*
 * Mutable holder for a read in progress, with a ten-byte scratch buffer.
 */
package app.stream;

public final class ReadState {

    public int mask;

    public int flags;

    public long value;

    public int size;

    public boolean eof;

    public final byte[] scratch;

    public ReadState() {
        scratch = new byte[10];
    }

}
