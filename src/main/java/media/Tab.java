package media;

import android.net.Uri;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A media source: where the media comes from (getUri) and the listeners told of its loads.
 */
public abstract class Tab {
    public final CopyOnWriteArrayList<Object> eventListeners = new CopyOnWriteArrayList<>();

    public abstract Uri getUri();

    public void removeEventListener(Object listener) {
        eventListeners.remove(listener);
    }
}
