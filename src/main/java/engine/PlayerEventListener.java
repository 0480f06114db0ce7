/*
 * Callbacks for player changes; every method has an empty default, so an implementation overrides
 * only what it needs. PlayerCore calls the timeline, tracks, loading, state, discontinuity and
 * seek events when a snapshot changes or a seek is sent.
 */
package engine;

import java.util.List;

import base.Timeline;
import selection.TrackSelections;

/**
 * The player's events, called on the player's event thread. A listener overrides the events it
 * wants; the others do nothing.
 */
public interface PlayerEventListener {
    default void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    default void onTracksChanged(TrackSelections trackSelections) {
    }

    default void onLoadingChanged() {
    }

    /**
     * playbackState uses the snapshot codes 1 idle to 4 ended, while playWhenReady is the player's
     * own flag and not part of the snapshot.
     */
    default void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
    }

    default void onRepeatModeChanged() {
    }

    default void onPlayerError(PlaybackError error) {
    }

    default void onPositionDiscontinuity() {
    }

    default void onPlaybackParametersChanged() {
    }

    default void onSeekProcessed() {
    }

    default void onCues(List cues) {
    }
}
