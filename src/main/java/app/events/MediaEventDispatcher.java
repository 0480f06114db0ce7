package app.events;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells a media source's listeners about its loads: started, completed, canceled or failed.
 */
public final class MediaEventDispatcher {
    /** Receives the load events of a media source. */
    public interface Listener {
        void onLoadStarted(Object dataSpec, long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted();

        void onLoadCanceled(Object dataSpec, long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadError(IOException error, boolean wasCanceled);
    }

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public void loadStarted(Object dataSpec, long mediaStartTimeMs, long mediaEndTimeMs) {
        for (Listener listener : listeners) {
            listener.onLoadStarted(dataSpec, mediaStartTimeMs, mediaEndTimeMs);
        }
    }

    public void loadCompleted() {
        for (Listener listener : listeners) {
            listener.onLoadCompleted();
        }
    }

    public void loadCanceled(Object dataSpec, long mediaStartTimeMs, long mediaEndTimeMs) {
        for (Listener listener : listeners) {
            listener.onLoadCanceled(dataSpec, mediaStartTimeMs, mediaEndTimeMs);
        }
    }

    public void loadError(IOException error, boolean malformed) {
        for (Listener listener : listeners) {
            listener.onLoadError(error, malformed);
        }
    }
}
