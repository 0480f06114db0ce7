package media;

import android.net.Uri;

import java.util.Iterator;

/**
 * A media source the player prepares: it names the media to play and carries the dispatcher that
 * reports its load events to the registered listeners.
 */
public abstract class Tab {
    public final MediaSourceHolder eventDispatcher = new MediaSourceHolder();

    /**
     * The location of the media this source plays.
     */
    public abstract Uri getUri();

    public final void removeEventListener(Object listener) {
        Iterator it = eventDispatcher.listeners.iterator();
        while (it.hasNext()) {
            EventDispatch dispatch = (EventDispatch) it.next();
            if (dispatch.listener == listener) {
                eventDispatcher.listeners.remove(dispatch);
            }
        }
    }
}
