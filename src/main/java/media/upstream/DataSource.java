/*
 * Callers pull a DataSpec's bytes in chunks: open positions the source, read is called repeatedly
 * into a buffer, and close ends the read.
 */
package media.upstream;

import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads the bytes a DataSpec names. open returns how many bytes can be read (-1 when unknown),
 * read returns -1 at the end of the data.
 */
public interface DataSource extends Closeable {
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    @Override
    void close() throws IOException;
}
