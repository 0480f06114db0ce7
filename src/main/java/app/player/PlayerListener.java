/*
 * Receives the engine's player, frame and track callbacks for one VideoPlayer and turns them into
 * updates of that player's fields and events. State changes are not applied here: each is wrapped
 * in a StateChangeTask and posted to the player's mainHandler, so they run later on that handler's
 * thread in the order they arrived. Loading progress raises bufferedPercent, errors set
 * playbackState to 1 and notify the player, and track changes choose a renderer index once and
 * then post a track callback. The cue, repeat-mode, seek and discontinuity callbacks do nothing.
 */
package app.player;

import media.TrackGroup;
import media.TrackGroupArray;

import app.timeline.FrameListener;

import selection.TrackInfo;
import selection.TrackSelection;
import selection.TrackSelections;

import app.galmelix.CardViewHelper;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import engine.PlaybackError;
import engine.Format;
import base.Timeline;
import engine.PlayerEventListener;
import engine.PlayerImpl;
import engine.UnrecognizedSource;

import event.CallbackTask;

import upstream.HttpDataSourceError;

public final class PlayerListener implements FrameListener, PlayerEventListener {
    /**
     * The player whose fields these callbacks update; StateChangeTask reads it back through this
     * field.
     */
    public final VideoPlayer player;

    public PlayerListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
        // The engine state and playWhenReady are captured now because the task runs later;
        // StateChangeTask maps them onto the player's own playbackState codes.
        this.player.mainHandler.post(new StateChangeTask(this, playbackState, playWhenReady));
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        Iterator iterator = this.player.listeners2.iterator();

        if (iterator.hasNext()) {
            androidx.exifinterface.media.a_2.throwClassCastIfNotNull(iterator.next());
            throw null;
        }

    }

    @Override
    public final void onLoadingChanged() {
        VideoPlayer player = this.player;
        PlayerImpl exoPlayer = player.exoPlayer;
        long duration = exoPlayer.getDuration();
        long bufferedPosition = exoPlayer.core.getBufferedPosition();
        int percent = 0;
        int computed = 0;
        // Both values must be positive, so an unknown or zero duration leaves the result 0 rather
        // than dividing by zero. For example 50000 ms buffered of a 200000 ms duration gives 50000
        // * 100 / 200000 = 25.
        if (duration > 0L && bufferedPosition > 0L) {
            computed = (int) (bufferedPosition * 100L / duration);
        }

        // Buffering past the reported duration is clamped, e.g. 210000 of 200000 gives 105 and is
        // stored as 100.
        if (computed > 100) {
            percent = 100;
        } else {
            percent = computed;
        }

        // bufferedPercent only grows here, so a lower reading after a seek does not lower the
        // reported progress.
        if (percent > player.bufferedPercent) {
            player.bufferedPercent = percent;
        }

    }

    @Override
    public final void onPlayerError(PlaybackError exception) {
        Objects.toString(exception);
        Objects.toString(exception.getCause());
        VideoPlayer player = this.player;
        player.playbackState = 1;
        player.dispatchEvent(1);
        int errorCode = -1;
        // Only exceptions of type 0 with a cause are classified: an HttpDataSourceError cause
        // gives -1004, an UnrecognizedSource cause gives -1007, anything else keeps -1.
        if (exception.type == 0 && exception.getCause() != null) {
            if (exception.getCause() instanceof HttpDataSourceError) {
                errorCode = -1004;
            } else if (exception.getCause() instanceof UnrecognizedSource) {
                errorCode = -1007;
            }
        }

        try {
            player.getDuration();
            player.getSourcePath();
        } catch (Exception e) {
        }

        for (Object listener : player.listeners) {
            if (listener != null) {
                throw new ClassCastException();
            }
            player.handler.post(new CallbackTask(7));
        }

        if (errorCode != -1004 && errorCode != -1007) {
            player.notifyError();
        } else {
            player.notifyError();
        }
    }

    @Override
    public final void onTracksChanged(TrackSelections trackSelections) {
        VideoPlayer player = this.player;
        // The renderer index is chosen only while selectedTrackIndex is still -1, so the scan runs
        // until a track change finds a match and is skipped on later calls.
        if (player.selectedTrackIndex < 0) {

            PlayerImpl exoPlayer = player.exoPlayer;
            TrackInfo trackInfo = player.trackSelector.trackInfo;
            if (trackInfo != null) {
                TrackGroupArray[] trackGroups = trackInfo.trackGroups;
                int selectedIndex = -1;

                int rendererIndex;
                // The loop does not stop at the first match, so with renderers of track type 2 at
                // indices 0 and 2 that both have groups, index 2 is kept.
                for (rendererIndex = 0; rendererIndex < trackInfo.rendererCount; ++rendererIndex) {
                    if (trackGroups[rendererIndex].length != 0 && exoPlayer.core.renderers[rendererIndex].trackType == 2) {
                        selectedIndex = rendererIndex;
                    }
                }

                if (selectedIndex >= 0) {
                    player.selectedTrackIndex = selectedIndex;
                    player.currentTrackGroups = trackGroups[selectedIndex];
                    // The current selection is read from the engine's playback info here rather
                    // than from the trackSelections argument used below.
                    TrackSelections currentSelections = (TrackSelections) exoPlayer.core.playbackInfo.trackSelectorResult.selections;
                    TrackSelection trackSelection = currentSelections.all[selectedIndex];
                    if (trackSelection != null) {
                        int selectedTrack = trackSelection.tracks[trackSelection.getSelectedIndex()];
                    }

                    ArrayList bitrateInfos = new ArrayList();

                    int i;
                    for (i = 0; i < player.currentTrackGroups.length; ++i) {
                        TrackGroup group = player.currentTrackGroups.groups[i];

                        for (int formatIndex = 0; formatIndex < group.length; ++formatIndex) {
                            Format format = group.formats[formatIndex];
                            CardViewHelper bitrateInfo =
                                    new CardViewHelper(21);
                            new Pair<>(i, formatIndex);
                            int bitrate = format.bitrate;
                            bitrateInfos.add(bitrateInfo);
                        }
                    }
                }
            }
        }

        // Once an index is known, each later track change looks up that renderer's selection in
        // the argument and, when one exists, posts CallbackTask(10) on the player's handler from
        // the listener loop.
        if (player.selectedTrackIndex >= 0) {
            TrackSelection trackSelection = trackSelections.all[player.selectedTrackIndex];
            if (trackSelection != null) {
                int selectedTrack = trackSelection.tracks[trackSelection.getSelectedIndex()];

                for (Object listener : player.listeners) {
                    if (listener != null) {
                        throw new ClassCastException();
                    }
                    player.handler.post(new CallbackTask(10));
                }

            }
        }
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onRepeatModeChanged() {

    }

    @Override
    public final void onSeekProcessed() {

    }

    @Override
    public final void onPositionDiscontinuity() {

    }
}
