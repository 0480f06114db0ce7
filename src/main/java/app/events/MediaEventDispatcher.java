/*
 * Broadcasts load lifecycle events to registered listeners. Each public method walks the list and
 * skips entries whose listener is not a Listener. For the rest it posts a lambda to that entry's
 * handler instead of calling the listener directly. Arguments are captured at call time and
 * delivered unchanged.
 */
package app.events;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import media.EventDispatch;

/**
 * Tells a media source's listeners about its loads: started, completed, canceled or failed. Each
 * listener is registered with the handler its events are posted on.
 */
public final class MediaEventDispatcher {
    /** Receives the load events of a media source. */
    public interface Listener {
        void onLoadStarted(Object dataSpec, long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted();

        void onLoadCanceled(Object dataSpec, long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadError(IOException error, boolean wasCanceled);
    }

    /**
     * Callers register by adding EventDispatch entries directly. Iteration runs over a snapshot,
     * so adding or removing entries during a dispatch neither throws nor affects the loop in
     * progress.
     */
    public final CopyOnWriteArrayList<EventDispatch> listeners = new CopyOnWriteArrayList<>();

    public void loadStarted(final Object dataSpec, final long mediaStartTimeMs, final long mediaEndTimeMs) {
        for (final EventDispatch dispatch : listeners) {
            if (dispatch.listener instanceof Listener) {
                dispatch.handler.post(() -> ((Listener) dispatch.listener).onLoadStarted(dataSpec, mediaStartTimeMs, mediaEndTimeMs));
            }
        }
    }

    /**
     * Carries no arguments, so listeners learn only that a load finished.
     */
    public void loadCompleted() {
        for (final EventDispatch dispatch : listeners) {
            if (dispatch.listener instanceof Listener) {
                dispatch.handler.post(() -> ((Listener) dispatch.listener).onLoadCompleted());
            }
        }
    }

    public void loadCanceled(final Object dataSpec, final long mediaStartTimeMs, final long mediaEndTimeMs) {
        for (final EventDispatch dispatch : listeners) {
            if (dispatch.listener instanceof Listener) {
                dispatch.handler.post(() -> ((Listener) dispatch.listener).onLoadCanceled(dataSpec, mediaStartTimeMs, mediaEndTimeMs));
            }
        }
    }

    /**
     * wasCanceled tells whether the load was given up because of the error.
     */
    public void loadError(final IOException error, final boolean wasCanceled) {
        // Every listener receives the same IOException instance.
        for (final EventDispatch dispatch : listeners) {
            if (dispatch.listener instanceof Listener) {
                dispatch.handler.post(() -> ((Listener) dispatch.listener).onLoadError(error, wasCanceled));
            }
        }
    }
}
