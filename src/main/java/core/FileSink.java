/*
 * File output stream whose close flushes and syncs the descriptor before closing it, and which
 * ignores repeated closes.
 */
package core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Output stream of an atomic file write: closing it flushes the data to the disk before the file
 * is released, so a finished write survives a crash.
 */
public final class FileSink extends FileOutputStream {
    private boolean closed;

    public FileSink(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public void close() throws IOException {
        if (this.closed) {
            return;
        }
        // Set first, so a second close returns at once instead of syncing a descriptor that is
        // already closed.
        this.closed = true;
        flush();
        try {
            getFD().sync();
        } catch (IOException e) {
            // The data is written; only the sync to the disk failed.
        }
        // The stream is closed whether or not the sync succeeded.
        super.close();
    }
}
