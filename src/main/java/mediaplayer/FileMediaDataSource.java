/*
 * Serves the platform player random-access reads from a local file, opened lazily through file()
 * and closed in close(); every method is synchronized because each read moves the one shared file
 * pointer.
 */
package mediaplayer;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.RandomAccessFile;

import app.image.ImageSource;

/**
 * Feeds the player the bytes of the file at the source's path; the file is opened on first read.
 */
public final class FileMediaDataSource extends MediaDataSource {
    public final ImageSource source;
    private RandomAccessFile file;

    public FileMediaDataSource(ImageSource source) {
        this.source = source;
    }

    private RandomAccessFile file() throws IOException {
        if (file == null) {
            file = new RandomAccessFile(source.path, "r");
        }
        return file;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        RandomAccessFile f = file();
        // A position at or past the end reports end of data as -1 without reading.
        if (position >= f.length()) {
            return -1;
        }
        // Seeks before every read, since the player may ask for any position; read may return
        // fewer bytes than size.
        f.seek(position);
        return f.read(buffer, offset, size);
    }

    @Override
    public synchronized long getSize() throws IOException {
        return file().length();
    }

    @Override
    public synchronized void close() throws IOException {
        if (file != null) {
            file.close();
            // Clearing the field lets a later read or getSize reopen the file.
            file = null;
        }
    }
}
