/*
 * Extends the engine's listener with analytics-named callbacks; the overridden declarations
 * restate inherited methods, and the rest are new. Every method declared here is abstract, so
 * implementers must supply each one.
 */
package media.common;

import base.Timeline;
import decoder.DecoderStats;
import engine.PlaybackError;

/**
 * The player events as the analytics side names them, called on the player's event thread next
 * to the common ones.
 */
public interface PlayerEventListener extends engine.PlayerEventListener {
    @Override
    void onTimelineChanged(Timeline timeline, Object manifest);

    void onPlayStateChanged(int playbackState, boolean playWhenReady);

    @Override
    void onPlayerError(PlaybackError error);

    void onPositionDiscontinuity(int reason, long eventTime);

    void onSeekProcessed(DecoderStats eventTime);

    void onSeekFinished();

    void onPlaybackStarted(DecoderStats eventTime);

    void onPlaybackEnded();

    @Override
    void onRepeatModeChanged();

    void onSkipSilenceChanged();
}
