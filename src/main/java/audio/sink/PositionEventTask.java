/*
 * Runnable that carries the values of one audio sink underrun and, when run, passes them unchanged
 * to the dispatcher's listener through onAudioSinkUnderrun.
 */
package audio.sink;

import events.EventDispatcher;
import audio.sink.AudioEventListener;

public final class PositionEventTask implements Runnable {
    public final EventDispatcher owner;
    public final int bufferSize;
    public final long bufferSizeMs;
    public final long elapsedSinceLastFeedMs;

    public PositionEventTask(EventDispatcher owner, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        this.owner = owner;
        this.bufferSize = bufferSize;
        this.bufferSizeMs = bufferSizeMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
    }

    @Override
    public final void run() {
        // The listener is read from the dispatcher at run time rather than at construction.
        EventDispatcher dispatcher = this.owner;
        AudioEventListener listener = dispatcher.listener;
        int bufferSize = this.bufferSize;
        long bufferSizeMs = this.bufferSizeMs;
        long elapsedSinceLastFeedMs = this.elapsedSinceLastFeedMs;
        listener.onAudioSinkUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }
}
