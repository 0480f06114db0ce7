package media;

import android.net.Uri;
import android.os.Handler;

import app.ipc.ResourceHolder;
import engine.SourceListener;
import extractor.DefaultExtractorsFactory;

/**
 * A source for a single media file (mp4, mkv, mp3 ...) read straight from its URI.
 */
public final class SourceInfoHolder extends Tab {
    public final Uri uri;
    public final ResourceHolder dataSourceFactory;
    public final DefaultExtractorsFactory extractorsFactory;
    public final Handler eventHandler;
    /**
     * Told about load errors on eventHandler; null for none.
     */
    public SourceListener listener;

    public SourceInfoHolder(Uri uri, ResourceHolder dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
            Handler eventHandler) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /**
     * Reports a load error to the source's own listener and to the registered ones.
     */
    public void onLoadError(final java.io.IOException error) {
        final SourceListener l = listener;
        if (l != null && eventHandler != null) {
            eventHandler.post(() -> l.onLoadError(error));
        }
        eventDispatcher.loadError(error);
    }
}
