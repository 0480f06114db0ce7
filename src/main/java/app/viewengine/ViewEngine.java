/*
 * Dispatches synchronously: handleEvent calls the delegate on the caller's thread.
 */
package app.viewengine;

/**
 * Takes the events posted to its handler and hands each to its delegate, remembering the last
 * one handled.
 */
public final class ViewEngine {
    /**
     * Receives the engine's events.
     */
    public interface Delegate {
        void onEvent(ViewEvent event);
    }

    public final Delegate delegate;
    public ViewEvent lastEvent;

    public ViewEngine(Delegate delegate) {
        this.delegate = delegate;
    }

    public void handleEvent(ViewEvent event) {
        // Recorded before dispatch, so during onEvent, lastEvent already refers to this event.
        lastEvent = event;
        delegate.onEvent(event);
    }
}
