/*
 * Runs on the thread that constructs it, using that thread's Looper or else the main one. Commands
 * such as play/pause and seek are posted to internalPlayer's handler. Results come back as
 * messages to eventHandler, and renderer events arrive at rendererEventHandler. While
 * pendingOperationAcks is above zero, the position getters return masking values recorded when the
 * command was sent, so callers see the requested position at once. updatePlaybackInfo replaces
 * playbackInfo and passes each change on to both kinds of listener.
 */
package engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.debug.MessageDispatchHandler;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import base.Timeline;
import base.Window;
import factory.ContextFactory;
import media.PeriodId;
import media.TrackGroupArray;
import media.tracks.VideoSize;
import selection.SourceBuilder;
import selection.TrackSelections;
import video.render.VideoEventListener;
import audio.sink.AudioEventListener;

/**
 * The player as its callers see it: it sends their commands to the playback thread (internalPlayer)
 * and, on the thread that built it, applies the snapshots that thread posts back and tells the
 * listeners what changed. While commands are still unanswered the last snapshot stays in force.
 */
public final class PlayerCore {
    /**
     * One above Long.MIN_VALUE; seekTo tests positionMs against it, and getDuration returns it
     * while the timeline is empty.
     */
    public static final long TIME_UNSET = -9223372036854775807L;

    public final ContextFactory.Renderer[] renderers;
    public final SourceBuilder trackSelector;
    public final EventQueue internalPlayer;
    /**
     * Applies what the playback thread posts: 0 a new snapshot (arg1 the commands it answers, arg2
     * the discontinuity reason or -1), 1 new playback parameters, 2 an error.
     */
    public final Handler eventHandler;
    /**
     * Receives the renderers' video and audio events.
     */
    public final Handler rendererEventHandler;
    /**
     * Raw set, because members may implement either listener interface or both; updatePlaybackInfo
     * and seekTo check each member with instanceof and skip the others. Copy-on-write lets
     * listeners be added or removed while an event loop iterates.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    /**
     * Video events (size, first frame, format) go to these.
     */
    public final CopyOnWriteArraySet<VideoEventListener> videoDebugListeners = new CopyOnWriteArraySet<>();
    /**
     * Audio events (input format) go to these.
     */
    public final CopyOnWriteArraySet<AudioEventListener> audioDebugListeners = new CopyOnWriteArraySet<>();
    /**
     * Scratch object reused by every getWindow call here, so its contents hold only until the next
     * call.
     */
    public final Window window = new Window();
    public PlaybackRequest playbackInfo;
    public PlaybackParams playbackParameters = PlaybackParams.DEFAULT;
    public boolean playWhenReady;
    public boolean hasPendingPrepare;
    public boolean hasPendingSeek;
    /**
     * Counts commands sent but not yet acknowledged, and seekTo increments it. While it is
     * positive, the window index and positions come from the masking fields and isPlayingAd
     * reports false.
     */
    public int pendingOperationAcks;
    public int maskingWindowIndex;
    public int maskingPeriodIndex;
    /**
     * Position reported while masking, in milliseconds; set by seekTo and createPlaybackInfo.
     */
    public long maskingWindowPositionMs;

    public PlayerCore(ContextFactory.Renderer[] renderers, SourceBuilder trackSelector, LoadControl loadControl,
            Context context) {
        this.renderers = renderers;
        this.trackSelector = trackSelector;
        Tracker.registerModule("goog.exo.core");
        // Initial snapshot: empty timeline, period 0, state 1 (idle), not loading, no tracks, the
        // shared empty result and both positions 0.
        playbackInfo = new PlaybackRequest(Timeline.EMPTY, null, new PeriodId(0), 0L, 1, false,
                TrackGroupArray.EMPTY, PlaybackRequest.EMPTY_RESULT, 0L, 0L);
        // Both handlers use this looper, so all listener callbacks run on the constructing thread,
        // or on the main thread if that thread has no Looper.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new MessageDispatchHandler(this, looper, 8);
        rendererEventHandler = new Handler(looper, msg -> {
            handleRendererEvent(msg);
            // Returning true marks the message as handled.
            return true;
        });
        // Built last because it needs both handlers and the initial snapshot.
        internalPlayer = new EventQueue(context, renderers, trackSelector, loadControl, eventHandler,
                rendererEventHandler, playbackInfo);
    }

    /**
     * A snapshot for a command about to be sent: the given state, and with resetPosition the
     * position back at the start, with resetState no timeline, manifest or tracks.
     */
    public PlaybackRequest createPlaybackInfo(int playbackState, boolean resetPosition, boolean resetState) {
        // Masking values are recorded first, from the still-current snapshot, so the getters keep
        // reporting a sensible position while the new command is pending.
        if (resetPosition) {
            maskingWindowIndex = 0;
            maskingWindowPositionMs = 0L;
        } else {
            maskingWindowIndex = getCurrentWindowIndex();
            maskingWindowPositionMs = getCurrentPosition();
        }
        PlaybackRequest info = playbackInfo;
        // isLoading is always false in the result. Example: resetPosition true with resetState
        // false keeps the timeline and tracks, but sets both positions and the masking index to 0.
        return new PlaybackRequest(resetState ? Timeline.EMPTY : info.timeline, resetState ? null : info.manifest,
                info.periodId, info.startPositionUs, playbackState, false,
                resetState ? TrackGroupArray.EMPTY : info.trackGroups,
                resetState ? PlaybackRequest.EMPTY_RESULT : info.trackSelectorResult,
                resetPosition ? 0L : info.positionUs, resetPosition ? 0L : info.bufferedPositionUs);
    }

    /**
     * Makes newInfo current and tells the listeners what differs from the previous snapshot.
     * discontinuityReason and timelineChangeReason are reported with those events.
     */
    public void updatePlaybackInfo(PlaybackRequest newInfo, boolean positionDiscontinuity, int discontinuityReason,
            int timelineChangeReason, boolean seekProcessed, boolean playWhenReadyChanged) {
        PlaybackRequest old = playbackInfo;
        // Changes are detected by reference, not by equals, so a new Timeline object with
        // identical content still counts as changed.
        boolean timelineChanged = old.timeline != newInfo.timeline || old.manifest != newInfo.manifest;
        boolean stateChanged = old.playbackState != newInfo.playbackState;
        boolean loadingChanged = old.isLoading != newInfo.isLoading;
        boolean tracksChanged = old.trackSelectorResult != newInfo.trackSelectorResult;
        playbackInfo = newInfo;
        if (tracksChanged) {
            // Updated before any listener runs, so a listener reacting to onTracksChanged already
            // finds the new mapping on trackSelector.
            trackSelector.trackInfo = newInfo.trackSelectorResult.info;
        }
        for (Object l : listeners) {
            if (l instanceof PlayerEventListener) {
                PlayerEventListener listener = (PlayerEventListener) l;
                // Reason 0 forces the timeline event even when the timeline and manifest objects
                // are the same.
                if (timelineChanged || timelineChangeReason == 0) {
                    listener.onTimelineChanged(newInfo.timeline, newInfo.manifest);
                }
                if (positionDiscontinuity) {
                    listener.onPositionDiscontinuity();
                }
                if (tracksChanged) {
                    listener.onTracksChanged((TrackSelections) newInfo.trackSelectorResult.selections);
                }
                if (loadingChanged) {
                    listener.onLoadingChanged();
                }
                if (stateChanged || playWhenReadyChanged) {
                    // playWhenReady comes from this object and not from the snapshot, which lets
                    // setPlayWhenReady report a change while the snapshot stays the same.
                    listener.onPlayerStateChanged(newInfo.playbackState, playWhenReady);
                }
                if (seekProcessed) {
                    listener.onSeekProcessed();
                }
            }
            // Not an else: an object implementing both interfaces receives both sets of callbacks.
            if (l instanceof media.common.PlayerEventListener) {
                media.common.PlayerEventListener listener = (media.common.PlayerEventListener) l;
                if (timelineChanged || timelineChangeReason == 0) {
                    listener.onTimelineChanged(newInfo.timeline, newInfo.manifest);
                }
                if (positionDiscontinuity) {
                    listener.onPositionDiscontinuity(discontinuityReason, android.os.SystemClock.elapsedRealtime());
                }
                if (stateChanged || playWhenReadyChanged) {
                    listener.onPlayStateChanged(newInfo.playbackState, playWhenReady);
                    // State 4 is ended; the extra onPlaybackEnded fires only when the state or
                    // playWhenReady changed in this update.
                    if (newInfo.playbackState == 4) {
                        listener.onPlaybackEnded();
                    }
                }
                if (seekProcessed) {
                    listener.onSeekFinished();
                }
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Setting the current value again does nothing: no message is sent and no callbacks run.
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            // Message 1 carries the new value as arg1, 1 or 0.
            internalPlayer.messageHandler.handler.obtainMessage(1, playWhenReady ? 1 : 0, 0).sendToTarget();
            // Re-applies the same snapshot, so only the state callbacks fire, driven by
            // playWhenReadyChanged; reason 1 keeps the timeline event from firing.
            updatePlaybackInfo(playbackInfo, false, 4, 1, false, true);
        }
    }

    /**
     * Seeks to positionMs in the window; TIME_UNSET means the window's default position. The
     * position reads back as positionMs until the playback thread confirms the seek.
     */
    public void seekTo(int windowIndex, long positionMs) {
        Timeline timeline = playbackInfo.timeline;
        // With an empty timeline any non-negative index is accepted, since the windows are not yet
        // known; otherwise the index must be below the window count.
        if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
            throw new IndexOutOfBoundsException("Illegal seek position: " + windowIndex);
        }
        hasPendingSeek = true;
        pendingOperationAcks++;
        maskingWindowIndex = windowIndex;
        if (positionMs == TIME_UNSET) {
            // Example: a window whose default position is -500 ms is clamped to 0, and an empty
            // timeline always masks to 0.
            maskingWindowPositionMs = timeline.isEmpty() ? 0L
                    : Math.max(0L, timeline.getWindow(windowIndex, window, 0L).getDefaultPositionMs());
        } else {
            maskingWindowPositionMs = positionMs;
        }
        // Message 3 carries the raw positionMs, so TIME_UNSET is passed on for the playback thread
        // to resolve.
        internalPlayer.messageHandler.handler.obtainMessage(3, Long.valueOf(positionMs)).sendToTarget();
        // Listeners hear of the discontinuity at once, with reason 1 for the media.common kind,
        // before the playback thread has acted.
        for (Object l : listeners) {
            if (l instanceof PlayerEventListener) {
                ((PlayerEventListener) l).onPositionDiscontinuity();
            }
            if (l instanceof media.common.PlayerEventListener) {
                ((media.common.PlayerEventListener) l).onPositionDiscontinuity(1, android.os.SystemClock.elapsedRealtime());
            }
        }
    }

    public int getCurrentWindowIndex() {
        // An empty timeline has no period to read, so the masked index is used there too.
        if (playbackInfo.timeline.isEmpty() || pendingOperationAcks > 0) {
            return maskingWindowIndex;
        }
        return playbackInfo.periodId.windowIndex;
    }

    public long getCurrentPosition() {
        if (playbackInfo.timeline.isEmpty() || pendingOperationAcks > 0) {
            return maskingWindowPositionMs;
        }
        return internalPlayer.getPositionMs();
    }

    public long getBufferedPosition() {
        if (playbackInfo.timeline.isEmpty() || pendingOperationAcks > 0) {
            return maskingWindowPositionMs;
        }
        return internalPlayer.getBufferedPositionMs();
    }

    /**
     * The window's duration in milliseconds, TIME_UNSET while unknown.
     */
    public long getDuration() {
        Timeline timeline = playbackInfo.timeline;
        if (timeline.isEmpty()) {
            return TIME_UNSET;
        }
        // Uses the masked window index while a seek is pending, so the duration is that of the
        // window being sought.
        return timeline.getWindow(getCurrentWindowIndex(), window, 0L).getDurationMs();
    }

    public boolean isPlayingAd() {
        // Reports false while any command is unacknowledged, since the snapshot's period may not
        // match the masked position.
        return pendingOperationAcks == 0 && playbackInfo.periodId.isAd();
    }

    /**
     * The position in the content to return to after an ad; the current position otherwise.
     * Only reads.
     */
    public long seekToPlaybackPosition() {
        return getCurrentPosition();
    }

    /**
     * The current position, or the seek target while a seek is unconfirmed. Only reads.
     */
    public long seekToDefault() {
        return getCurrentPosition();
    }

    /**
     * How much is buffered ahead of the position, in milliseconds. Only reads.
     */
    public long updatePlaybackState() {
        // Example: 12000 ms buffered at position 10000 ms gives 2000. While masking, both getters
        // return the same value, giving 0, and max stops any negative result.
        return Math.max(0L, getBufferedPosition() - getCurrentPosition());
    }

    private void handleRendererEvent(Message msg) {
        switch (msg.what) {
            case EventQueue.MSG_VIDEO_SIZE_CHANGED:
                for (VideoEventListener l : videoDebugListeners) {
                    l.onVideoSizeChanged((VideoSize) msg.obj);
                }
                return;
            case EventQueue.MSG_RENDERED_FIRST_FRAME:
                for (VideoEventListener l : videoDebugListeners) {
                    l.onRenderedFirstFrame((Surface) msg.obj);
                }
                return;
            case EventQueue.MSG_FORMATS_CHANGED: {
                TrackSelections selections = (TrackSelections) msg.obj;
                // Stops at the shorter of the renderer array and the selection list, and skips
                // renderers that have no selection.
                for (int i = 0; i < renderers.length && i < selections.length; i++) {
                    if (selections.all[i] == null) {
                        continue;
                    }
                    selection.TrackSelection s = selections.all[i];
                    // getSelectedIndex indexes into the selection's tracks, which in turn index
                    // into the group's formats.
                    Format format = s.group.formats[s.tracks[s.getSelectedIndex()]];
                    // Track type 2 goes to the video listeners and 1 to the audio ones; any other
                    // type is ignored.
                    if (renderers[i].trackType == 2) {
                        for (VideoEventListener l : videoDebugListeners) {
                            l.onVideoFormat(format);
                        }
                    } else if (renderers[i].trackType == 1) {
                        for (AudioEventListener l : audioDebugListeners) {
                            l.onAudioInputFormatChanged(format);
                        }
                    }
                }
                return;
            }
            // Other message codes are ignored.
            default:
        }
    }
}
