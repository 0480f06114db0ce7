/*
 * open picks a stream by URI scheme, skips to the requested position and records the length; read
 * then drains that stream within the length, and close releases it. For remote schemes, open hands
 * the spec to baseDataSource and remembers it, and read, getUri and close forward to it until
 * close clears it. Only one URI is open at a time: open must come before read, and close resets
 * the source for the next open.
 */
package loading;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import media.upstream.DataSource;
import media.upstream.DataSpec;
import upstream.BandwidthMeter;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a URI from where its scheme says: local files (file: or no scheme), app assets
 * (asset:, or file:///android_asset/), content: and android.resource: through the content
 * resolver, and anything else (http:, https:) through the base data source. The listener is told
 * of the local transfers; the base source reports its own.
 */
public final class DefaultDataSource implements DataSource {
    private static final String ASSET_PREFIX = "/android_asset/";

    public final Context context;
    public final BandwidthMeter listener;
    public final DataSource baseDataSource;

    private DataSource remoteSource;
    private InputStream stream;
    private Uri uri;
    private long bytesRemaining;

    public DefaultDataSource(Context context, BandwidthMeter listener, DataSource baseDataSource) {
        // Keeps the application context rather than the caller's, so holding it does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseDataSource = baseDataSource;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.uri = dataSpec.uri;
        String scheme = this.uri.getScheme();
        String path = this.uri.getPath();
        if (scheme == null || "file".equals(scheme)) {
            if (path != null && path.startsWith(ASSET_PREFIX)) {
                this.stream = this.context.getAssets().open(path.substring(ASSET_PREFIX.length()), AssetManager.ACCESS_RANDOM);
            } else {
                this.stream = new FileInputStream(path);
            }
        } else if ("asset".equals(scheme)) {
            this.stream = this.context.getAssets().open(path.startsWith("/") ? path.substring(1) : path, AssetManager.ACCESS_RANDOM);
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            this.stream = this.context.getContentResolver().openInputStream(this.uri);
            if (this.stream == null) {
                throw new IOException("Cannot open " + this.uri);
            }
        } else {
            // Returns before the skip and the listener call below, since the base source handles
            // the position and reports its own transfers.
            this.remoteSource = this.baseDataSource;
            return this.remoteSource.open(dataSpec);
        }
        // If fewer bytes are skipped than asked, the position lies past the end, and this is
        // reported as EOFException.
        if (dataSpec.position > 0 && this.stream.skip(dataSpec.position) < dataSpec.position) {
            throw new EOFException();
        }
        this.bytesRemaining = dataSpec.length;
        if (this.listener != null) {
            this.listener.onTransferStart(this, dataSpec);
        }
        return dataSpec.length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (this.remoteSource != null) {
            return this.remoteSource.read(buffer, offset, readLength);
        }
        if (readLength == 0) {
            return 0;
        }
        // A known length (not -1) ends the read there, even if the stream holds more.
        if (this.bytesRemaining == 0) {
            return -1;
        }
        // Example: with 100 bytes remaining and readLength 4096, at most 100 bytes are read; with
        // an unknown length, the full readLength is asked for.
        int toRead = this.bytesRemaining > 0 ? (int) Math.min(this.bytesRemaining, readLength) : readLength;
        int bytesRead = this.stream.read(buffer, offset, toRead);
        if (bytesRead == -1) {
            return -1;
        }
        if (this.bytesRemaining > 0) {
            this.bytesRemaining -= bytesRead;
        }
        if (this.listener != null) {
            this.listener.onBytesTransferred(this, bytesRead);
        }
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return this.remoteSource != null ? this.remoteSource.getUri() : this.uri;
    }

    @Override
    public void close() throws IOException {
        // remoteSource is cleared before it is closed, so even if its close throws, this source is
        // ready for a new open.
        this.uri = null;
        if (this.remoteSource != null) {
            DataSource source = this.remoteSource;
            this.remoteSource = null;
            source.close();
            return;
        }
        if (this.stream != null) {
            // The finally block clears the stream and tells the listener even if close throws.
            try {
                this.stream.close();
            } finally {
                this.stream = null;
                if (this.listener != null) {
                    this.listener.onTransferEnd(this);
                }
            }
        }
    }
}
