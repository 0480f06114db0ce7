/*
 * Wraps one audio event listener, so the event tasks all share a single fixed target.
 */
package events;

import audio.sink.AudioEventListener;

/**
 * The listener that ListenerEventTask and PositionEventTask hand audio renderer events to.
 */
public final class EventDispatcher {
    public final AudioEventListener listener;

    public EventDispatcher(AudioEventListener listener) {
        this.listener = listener;
    }
}
