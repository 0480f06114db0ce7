/*
 * Holds an HLS stream's playlist URI, the holder used for its segment data and an event handler,
 * all fixed at construction; getUri gives Tab callers the playlist URI.
 */
package hls;

import android.net.Uri;
import android.os.Handler;

import app.ipc.ResourceHolder;
import media.Tab;

/**
 * An HLS stream: the playlist at uri, its segments read through dataSourceFactory.
 */
public final class HlsMediaSource extends Tab {
    public final Uri uri;
    public final ResourceHolder dataSourceFactory;
    public final Handler eventHandler;

    public HlsMediaSource(Uri uri, ResourceHolder dataSourceFactory, Handler eventHandler) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
