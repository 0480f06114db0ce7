/*
 * A fixed record of the player's state that the playback thread and PlayerCore pass between them.
 * Each copyWith method builds a new instance that differs only in its named field or fields.
 * Everything else carries across unchanged, including the same TrackSelectorResult object.
 * PlayerCore detects changes to tracks, timeline and manifest by reference, so carrying an object
 * across means no change is reported for it.
 */
package engine;

import base.Timeline;
import media.PeriodId;
import media.TrackGroupArray;
import selection.TrackInfo;
import selection.TrackSelections;

/**
 * A snapshot of the playback: timeline, playing period, state, positions and the track
 * selection. Snapshots are not changed once published; a change makes a copy.
 */
public final class PlaybackRequest {
    /**
     * The track selection a snapshot carries: the mapping it was made from and each renderer's
     * selection (a TrackSelections).
     */
    public static final class TrackSelectorResult {
        public final TrackInfo info;
        /**
         * Declared as Object although the constructor only accepts TrackSelections; readers cast
         * it back, as PlayerCore does for onTracksChanged.
         */
        public final Object selections;

        public TrackSelectorResult(TrackInfo info, TrackSelections selections) {
            this.info = info;
            this.selections = selections;
        }
    }

    /**
     * One shared empty result: snapshots holding it are identical by reference, so resetting to it
     * twice reports no track change.
     */
    public static final TrackSelectorResult EMPTY_RESULT =
            new TrackSelectorResult(new TrackInfo(new TrackGroupArray[0]), new TrackSelections());

    public final Timeline timeline;
    public final Object manifest;
    public final PeriodId periodId;
    public final long startPositionUs;
    /**
     * 1 idle, 2 buffering, 3 ready, 4 ended.
     */
    public final int playbackState;
    public final boolean isLoading;
    public final TrackGroupArray trackGroups;
    public final TrackSelectorResult trackSelectorResult;
    public final long positionUs;
    public final long bufferedPositionUs;

    public PlaybackRequest(Timeline timeline, Object manifest, PeriodId periodId, long startPositionUs,
            int playbackState, boolean isLoading, TrackGroupArray trackGroups,
            TrackSelectorResult trackSelectorResult, long positionUs, long bufferedPositionUs) {
        this.timeline = timeline;
        this.manifest = manifest;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.playbackState = playbackState;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.positionUs = positionUs;
        this.bufferedPositionUs = bufferedPositionUs;
    }

    /**
     * Each copy passes its parameter, which shadows the field of the same name, and takes every
     * other field from this instance.
     */
    public PlaybackRequest copyWithStartPosition(long startPositionUs) {
        return new PlaybackRequest(timeline, manifest, periodId, startPositionUs, playbackState, isLoading,
                trackGroups, trackSelectorResult, positionUs, bufferedPositionUs);
    }

    public PlaybackRequest copyWithPlaybackState(int playbackState) {
        return new PlaybackRequest(timeline, manifest, periodId, startPositionUs, playbackState, isLoading,
                trackGroups, trackSelectorResult, positionUs, bufferedPositionUs);
    }

    public PlaybackRequest copyWithIsLoading(boolean isLoading) {
        return new PlaybackRequest(timeline, manifest, periodId, startPositionUs, playbackState, isLoading,
                trackGroups, trackSelectorResult, positionUs, bufferedPositionUs);
    }

    /**
     * Both positions change together; all other state, including playbackState, is kept.
     */
    public PlaybackRequest copyWithPosition(long positionUs, long bufferedPositionUs) {
        return new PlaybackRequest(timeline, manifest, periodId, startPositionUs, playbackState, isLoading,
                trackGroups, trackSelectorResult, positionUs, bufferedPositionUs);
    }
}
