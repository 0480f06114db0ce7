/*
 * Holds what is needed to play one file from a URI: the data source factory, extractors factory
 * and event handler, fixed at construction, plus mutable timeline state. onSourceInfoRefreshed
 * stores the latest timeline and manifest in public fields for readers to pick up. onLoadError
 * sends a load error two ways: posted to the single listener on eventHandler, and passed to the
 * dispatcher inherited from Tab.
 */
package media;

import android.net.Uri;
import android.os.Handler;

import app.ipc.ResourceHolder;
import base.Timeline;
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
    /** The duration and seekability the current timeline was built with. */
    public long timelineDurationUs = -9223372036854775807L;
    public boolean timelineIsSeekable;
    /** The source's current timeline and manifest, for its player to read. */
    public Timeline timeline;
    public Object manifest;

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

    /** Keeps the timeline a period worked out as the source's current one. */
    public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
        this.timeline = timeline;
        this.manifest = manifest;
    }

    /**
     * Reports a load error to the source's own listener and to the registered ones.
     */
    public void onLoadError(final java.io.IOException error) {
        // Reading the field once into a local means the posted task calls the listener present
        // when the error was reported, even if listener is replaced or cleared before the task
        // runs.
        final SourceListener l = listener;
        // With no listener or no handler the post is skipped, but the dispatcher below still
        // receives the error.
        if (l != null && eventHandler != null) {
            eventHandler.post(() -> l.onLoadError(error));
        }
        eventDispatcher.loadError(error, false);
    }
}
