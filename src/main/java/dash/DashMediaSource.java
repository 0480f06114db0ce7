package dash;

import android.net.Uri;
import android.os.Handler;

import app.ipc.ResourceHolder;
import media.Tab;

/**
 * A DASH stream: the manifest at uri, read through manifestDataSourceFactory, with its chunks
 * fetched through the chunk source factory.
 */
public final class DashMediaSource extends Tab {
    public final Uri uri;
    public final ResourceHolder manifestDataSourceFactory;
    public final ManifestParserFactory chunkSourceFactory;
    public final Handler eventHandler;

    public DashMediaSource(Uri uri, ResourceHolder manifestDataSourceFactory, ManifestParserFactory chunkSourceFactory,
            Handler eventHandler) {
        this.uri = uri;
        this.manifestDataSourceFactory = manifestDataSourceFactory;
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventHandler = eventHandler;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
