/*
 * Callbacks for audio decoder and sink events: decoder enable, initialization and disable with
 * stats, input format changes, sink underruns and session id changes.
 */
package audio.sink;

import decoder.DecoderStats;
import engine.Format;

public interface AudioEventListener {
    void onDecoderEnabled(DecoderStats stats);

    void onDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName);

    void onAudioInputFormatChanged(Format format);

    void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void onAudioSessionIdChanged(int audioSessionId);

    void onDecoderDisabled(DecoderStats stats);
}
