package media;

import android.net.Uri;

import app.events.MediaEventDispatcher;

/**
 * A media source: where the media comes from (getUri) and the listeners told of its loads.
 */
public abstract class Tab {
    public final MediaEventDispatcher eventDispatcher = new MediaEventDispatcher();

    public abstract Uri getUri();

    /**
     * Removes every registration of the listener, whatever handler it was added with.
     */
    public void removeEventListener(Object listener) {
        for (EventDispatch dispatch : eventDispatcher.listeners) {
            if (dispatch.listener == listener) {
                eventDispatcher.listeners.remove(dispatch);
            }
        }
    }
}
