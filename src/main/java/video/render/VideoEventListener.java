/*
 * A callback contract with no return values: the renderer reports viewport changes, the video
 * size, the format, decoder initialization timing and the surface of its first rendered frame.
 */
package video.render;

import android.view.Surface;

import engine.Format;
import media.tracks.VideoSize;

/**
 * Receives the video renderer's events.
 */
public interface VideoEventListener {
    void onViewportChanged(int x, int y, int width, float scale);

    void onVideoSizeChanged(VideoSize videoSize);

    void onVideoFormat(Format format);

    void onVideoDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName);

    void onRenderedFirstFrame(Surface surface);
}
