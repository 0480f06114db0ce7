package app.ipc;

import android.util.SparseArray;

/**
 * Transport stream state shared with the section readers: the payload readers by PID, the number
 * of program map tables still expected, and the mode (0 multi-program, 1 single program, 2 HLS).
 * The PAT reader on PID 0 registers a PMT reader for each program it finds.
 */
public final class StreamExtractor {
    public final int mode;
    public final SparseArray readers = new SparseArray();
    public int remainingPmts;

    public StreamExtractor(int mode) {
        this.mode = mode;
    }
}
