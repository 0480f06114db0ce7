package media;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners a media source reports its load events to, each with the handler it is called on.
 */
public final class MediaSourceHolder {
    public final CopyOnWriteArrayList<EventDispatch> listeners = new CopyOnWriteArrayList<>();

    /**
     * Posts the end of a load to every listener that hears load events, on its own handler.
     */
    public void notifyLoadCompleted() {
        for (final EventDispatch dispatch : listeners) {
            if (dispatch.listener instanceof app.events.MediaEventDispatcher.Listener) {
                dispatch.handler.post(() -> ((app.events.MediaEventDispatcher.Listener) dispatch.listener).onLoadCompleted());
            }
        }
    }

    /**
     * Posts a canceled load, with the media times it covered, to every listener that hears load
     * events, on its own handler.
     */
    public void notifyLoadCanceled(final Object dataSpec, final long mediaStartTimeMs, final long mediaEndTimeMs) {
        for (final EventDispatch dispatch : listeners) {
            if (dispatch.listener instanceof app.events.MediaEventDispatcher.Listener) {
                dispatch.handler.post(() -> ((app.events.MediaEventDispatcher.Listener) dispatch.listener)
                        .onLoadCanceled(dataSpec, mediaStartTimeMs, mediaEndTimeMs));
            }
        }
    }

    /**
     * Posts the load error to every listener that takes one, on its own handler.
     */
    public void loadError(final java.io.IOException error) {
        for (final EventDispatch dispatch : listeners) {
            if (dispatch.listener instanceof engine.SourceListener) {
                dispatch.handler.post(() -> ((engine.SourceListener) dispatch.listener).onLoadError(error));
            }
        }
    }
}
