/*
 * Base for media sources: each instance owns its own MediaEventDispatcher, and subclasses supply
 * only the URI. onStateChanged simply records the latest PlaybackParams.
 */
package media;

import android.net.Uri;

import app.events.MediaEventDispatcher;
import engine.PlaybackParams;

/**
 * A media source: where the media comes from (getUri) and the listeners told of its loads.
 */
public abstract class Tab {
    public final MediaEventDispatcher eventDispatcher = new MediaEventDispatcher();

    /** The speed and pitch of the clock that drives this source, as the clock last reported them. */
    public PlaybackParams playbackParams;

    public abstract Uri getUri();

    public void onStateChanged(PlaybackParams params) {
        this.playbackParams = params;
    }

    /**
     * Removes every registration of the listener, whatever handler it was added with.
     */
    public void removeEventListener(Object listener) {
        // Listeners are matched by identity, so an equal but distinct listener object stays
        // registered.
        for (EventDispatch dispatch : eventDispatcher.listeners) {
            if (dispatch.listener == listener) {
                eventDispatcher.listeners.remove(dispatch);
            }
        }
    }
}
