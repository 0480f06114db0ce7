/*
 * Holds four buffer thresholds in milliseconds and answers whether the buffered media is enough to
 * begin or resume playback; only the two playback thresholds are read here, while minBufferMs and
 * maxBufferMs are just stored.
 */
package engine;

/**
 * Decides when enough media is buffered: playback starts once bufferForPlaybackMs is buffered
 * ahead, and resumes after a stall once bufferForPlaybackAfterRebufferMs is.
 */
public final class LoadControl {
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;

    public LoadControl() {
        // Defaults: 15 s minimum and 50 s maximum buffer, 2.5 s to start and 5 s to resume after a
        // stall.
        this(15000, 50000, 2500, 5000);
    }

    public LoadControl(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    /**
     * Whether playback may start with bufferedDurationMs buffered ahead of the position. A source
     * fully buffered (bufferedDurationMs of -1 for "to the end") always may.
     */
    public boolean shouldStartPlayback(long bufferedDurationMs, boolean rebuffering) {
        // Any negative value, not only -1, counts as fully buffered.
        if (bufferedDurationMs < 0) {
            return true;
        }
        long needed = rebuffering ? bufferForPlaybackAfterRebufferMs : bufferForPlaybackMs;
        // Example with the defaults: 3000 ms buffered passes when starting (3000 >= 2500) but not
        // after a stall (3000 < 5000).
        return bufferedDurationMs >= needed;
    }
}
