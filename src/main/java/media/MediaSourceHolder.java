package media;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners a media source reports its load events to, each with the handler it is called on.
 */
public final class MediaSourceHolder {
    public final CopyOnWriteArrayList<EventDispatch> listeners = new CopyOnWriteArrayList<>();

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
