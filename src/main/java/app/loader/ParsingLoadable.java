package app.loader;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import loader.Loadable;
import media.upstream.DataSource;
import media.upstream.DataSpec;

/**
 * Loads a resource whole from a data source and parses it; result holds what the parser returned
 * once the load completed. type tells the media events what was loaded (5 a time source).
 */
public final class ParsingLoadable implements Loadable {
    /** Turns a loaded resource into an object. */
    public interface Parser {
        Object parse(Uri uri, InputStream input) throws IOException;
    }

    public final DataSpec dataSpec;
    public final int type;
    public final DataSource dataSource;
    public final Object parser;
    public volatile Object result;
    public volatile boolean canceled;

    public ParsingLoadable(DataSource dataSource, Uri uri, int type, Object parser) {
        this.dataSource = dataSource;
        this.dataSpec = new DataSpec(uri, 0L, -1L, null);
        this.type = type;
        this.parser = parser;
    }

    @Override
    public void cancelLoad() {
        canceled = true;
    }

    @Override
    public void load() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[4096];
            int read;
            while (!canceled && (read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            dataSource.close();
        }
        if (canceled) {
            return;
        }
        if (!(parser instanceof Parser)) {
            throw new IOException("No parser for " + dataSpec.uri);
        }
        Uri uri = dataSource.getUri() != null ? dataSource.getUri() : dataSpec.uri;
        result = ((Parser) parser).parse(uri, new ByteArrayInputStream(bytes.toByteArray()));
    }
}
