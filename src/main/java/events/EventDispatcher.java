package events;

import android.os.Handler;

import audio.sink.AudioEventListener;
import audio.sink.ListenerEventTask;
import audio.sink.PositionEventTask;
import decoder.DecoderStats;

/**
 * Hands audio renderer events to a listener on the listener's handler. With no handler or no
 * listener the events are dropped.
 */
public final class EventDispatcher {
    public final Handler handler;
    public final AudioEventListener listener;

    public EventDispatcher(Handler handler, AudioEventListener listener) {
        this.handler = listener != null ? handler : null;
        this.listener = listener;
    }

    public void enabled(DecoderStats stats) {
        if (listener != null) {
            handler.post(new ListenerEventTask(this, stats, 0));
        }
    }

    public void disabled(DecoderStats stats) {
        if (listener != null) {
            handler.post(new ListenerEventTask(this, stats, 1));
        }
    }

    public void audioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        if (listener != null) {
            handler.post(new PositionEventTask(this, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
        }
    }
}
