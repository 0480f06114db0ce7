/*
 * Runs playback on its own HandlerThread: handleMessage takes commands one at a time and drives a
 * platform MediaPlayer, whose callbacks come back to the same thread. Every state change copies
 * playbackInfo and posts it to eventHandler, together with how many commands it acknowledges.
 * Video size, the first frame and the selected tracks go to rendererEventHandler. Until onPrepared
 * runs, a seek waits in pendingSeekMs and the wish to play waits in playWhenReady. The position
 * getters are synchronized because other threads call them while mediaPlayer and prepared change
 * under the same lock.
 */
package engine;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.view.Surface;

import java.io.IOException;

import base.Timeline;
import factory.ContextFactory;
import media.PeriodId;
import media.ExtractorPeriod;
import media.SinglePeriodTimeline;
import media.SourceInfoHolder;
import media.Tab;
import media.TrackGroup;
import media.TrackGroupArray;
import media.tracks.VideoSize;
import selection.SourceBuilder;
import selection.TrackSelections;

/**
 * The player's playback thread. It takes commands as messages on messageHandler (0 prepare, 1 play
 * when ready, 3 seek, 4 playback parameters, 6 stop, 7 release, 14 output surface, 15 volume), plays the
 * source through the platform decoder and posts every change back to the player's event handler.
 */
public final class EventQueue implements Handler.Callback {
    /**
     * The playback thread's handler.
     */
    public static final class HandlerWrapper {
        public final Handler handler;

        public HandlerWrapper(Handler handler) {
            this.handler = handler;
        }

        /**
         * Returns false if the message could not be queued, for example after the thread's looper
         * has quit.
         */
        public boolean sendEmptyMessage(int what) {
            return handler.sendEmptyMessage(what);
        }
    }

    // Messages posted to the player's event handler.
    public static final int MSG_PLAYBACK_INFO_CHANGED = 0;
    public static final int MSG_PLAYBACK_PARAMETERS_CHANGED = 1;
    public static final int MSG_ERROR = 2;
    // Messages posted to the renderer event handler.
    public static final int MSG_VIDEO_SIZE_CHANGED = 3;
    public static final int MSG_RENDERED_FIRST_FRAME = 4;
    public static final int MSG_FORMATS_CHANGED = 5;

    public final HandlerWrapper messageHandler;
    public final HandlerThread internalPlaybackThread;
    public final Handler eventHandler;
    public final Handler rendererEventHandler;
    public final Context context;
    public final ContextFactory.Renderer[] renderers;
    public final SourceBuilder trackSelector;
    public final LoadControl loadControl;
    /**
     * Both are set only by releaseInternal, under the lock and followed by notifyAll, so a thread
     * that waits on this object wakes when release is done.
     */
    public boolean stopped;
    public boolean released;

    private MediaPlayer mediaPlayer;
    private Tab mediaSource;
    private Surface surface;
    private PlaybackRequest playbackInfo;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean rebuffering;
    /**
     * The requested speed. It reaches the platform player only while it is playing or when it next
     * starts.
     */
    private float speed = 1.0F;
    /** The speed last given to the platform player; a new platform player plays at 1. */
    private float platformSpeed = 1.0F;
    private float volume = 1.0F;
    /**
     * -1 means no seek is waiting. A seek made before preparing is kept here and applied in
     * onPrepared.
     */
    private long pendingSeekMs = -1L;
    /**
     * The platform's buffer level from 0 to 100. Local files are set to 100 once prepared.
     */
    private int bufferedPercent;
    /**
     * Seeks sent to the platform player and not yet confirmed; the platform may merge quick seeks
     * into one confirmation, which then answers them all.
     */
    private int seeksInFlight;

    public EventQueue(Context context, ContextFactory.Renderer[] renderers, SourceBuilder trackSelector,
            LoadControl loadControl, Handler eventHandler, Handler rendererEventHandler, PlaybackRequest playbackInfo) {
        this.context = context;
        this.renderers = renderers;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.eventHandler = eventHandler;
        this.rendererEventHandler = rendererEventHandler;
        this.playbackInfo = playbackInfo;
        // The thread runs at audio priority. It is started before the handler is made, because
        // getLooper waits for a running looper.
        internalPlaybackThread = new HandlerThread("ExoPlayerImplInternal:Handler", Process.THREAD_PRIORITY_AUDIO);
        internalPlaybackThread.start();
        messageHandler = new HandlerWrapper(new Handler(internalPlaybackThread.getLooper(), this));
    }

    /**
     * The playing position in milliseconds; 0 before the media is prepared.
     */
    public synchronized long getPositionMs() {
        if (mediaPlayer == null || !prepared) {
            // Before preparing, a waiting seek is reported, so listeners see the target position
            // at once. pendingSeekMs of -1 or 0 reports 0.
            return pendingSeekMs > 0 ? pendingSeekMs : 0L;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    /**
     * How far the media is buffered, in milliseconds.
     */
    public synchronized long getBufferedPositionMs() {
        if (mediaPlayer == null || !prepared) {
            return 0L;
        }
        long durationMs = durationMs();
        if (durationMs <= 0) {
            // With no known duration, the buffered position equals the position, so nothing counts
            // as buffered ahead.
            return getPositionMs();
        }
        // Example: duration 200000 ms at 45 percent gives 90000 ms. The multiplication is done on
        // longs before dividing, so no precision is lost.
        return durationMs * bufferedPercent / 100;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    // arg1 not 0 drops any waiting seek. arg2 is read here, but the prepare code
                    // does nothing with it.
                    prepareInternal((Tab) msg.obj, msg.arg1 != 0, msg.arg2 != 0);
                    return true;
                case 1:
                    setPlayWhenReadyInternal(msg.arg1 != 0);
                    return true;
                case 3:
                    seekToInternal((Long) msg.obj);
                    return true;
                case 4:
                    setPlaybackParametersInternal((PlaybackParams) msg.obj);
                    return true;
                case 6:
                    stopInternal(msg.arg1 != 0, true);
                    return true;
                case 7:
                    releaseInternal();
                    return true;
                case 14:
                    setSurfaceInternal((Surface) msg.obj);
                    return true;
                case 15:
                    setVolumeInternal((Float) msg.obj);
                    return true;
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            stopInternal(false, false);
            postError(PlaybackError.createForUnexpected(e));
            return true;
        }
    }

    private void prepareInternal(Tab source, boolean resetPosition, boolean resetState) {
        // Any earlier player is released first, which also answers its unconfirmed seeks.
        resetPlayer();
        mediaSource = source;
        if (resetPosition) {
            pendingSeekMs = -1L;
        }
        bufferedPercent = 0;
        rebuffering = false;
        playbackInfo = playbackInfo.copyWithPlaybackState(2).copyWithIsLoading(true);
        // This posts buffering state 2 with loading true and acknowledges the prepare command
        // before the new player exists.
        postPlaybackInfo(1);
        Uri uri = source.getUri();
        MediaPlayer player = new MediaPlayer();
        // A new platform player plays at speed 1, so the stored platform speed is reset to match.
        platformSpeed = 1.0F;
        synchronized (this) {
            // Set under the lock, so getPositionMs on another thread sees mediaPlayer and prepared
            // change together.
            mediaPlayer = player;
        }
        // The player is made on this looper thread, so its listener callbacks come back here and
        // run in order with the command messages.
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> onCompletion());
        player.setOnErrorListener((mp, what, extra) -> onError(what, extra));
        player.setOnInfoListener((mp, what, extra) -> {
            onInfo(what);
            return true;
        });
        player.setOnSeekCompleteListener(mp -> onSeekComplete());
        player.setOnBufferingUpdateListener((mp, percent) -> onBufferingUpdate(percent));
        // The platform gives no rotation or pixel ratio, so the size is posted with rotation 0 and
        // a ratio of 1.
        player.setOnVideoSizeChangedListener((mp, width, height) -> rendererEventHandler.obtainMessage(
                MSG_VIDEO_SIZE_CHANGED, new VideoSize(width, height, 0, 1.0F)).sendToTarget());
        try {
            if (uri == null) {
                // A source without a URI is thrown into the catch below, so it takes the same
                // reportSourceError path as a failed setDataSource.
                throw new UnrecognizedSource("No media to play", null);
            }
            if (source instanceof SourceInfoHolder) {
                // Identifies the container and reports it to the source's player.
                new ExtractorPeriod((SourceInfoHolder) source, eventHandler.getLooper()).selectExtractor(context);
            }
            player.setDataSource(context, uri);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setVolume(volume, volume);
            // Returns at once; onPrepared or onError carries on when the platform is done.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Errors that are not IO errors are wrapped, so every source error reaches the
            // listeners as an IOException.
            IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
            reportSourceError(error);
        }
    }

    /**
     * Builds the timeline, track groups and selections, and replaces playbackInfo with buffering
     * state 2. It then applies any waiting seek and lets updateReadyState decide whether playback
     * is ready.
     */
    private void onPrepared() {
        MediaPlayer player = mediaPlayer;
        // A null player means a stop or reset came first, so the late callback is ignored.
        if (player == null) {
            return;
        }
        synchronized (this) {
            prepared = true;
        }
        long durationMs = durationMs();
        // A duration of 0 or less becomes the unset time value, which gives a live window that
        // cannot be seeked. For example, 5000 ms becomes 5000000 us.
        long durationUs = durationMs > 0 ? durationMs * 1000 : -9223372036854775807L;
        Timeline timeline = new SinglePeriodTimeline(durationUs, durationUs, 0L, 0L, durationMs > 0, durationMs <= 0);
        // Single files are read to the end before preparing completes, so they count as fully buffered.
        if (!isStream()) {
            bufferedPercent = 100;
        }
        TrackGroupArray groups = buildTrackGroups(player);
        int[] groupTypes = new int[groups.length];
        for (int i = 0; i < groups.length; i++) {
            // Each group holds exactly one format, so formats[0] gives the group's track type.
            groupTypes[i] = trackTypeOf(groups.groups[i].formats[0].sampleMimeType);
        }
        TrackSelections selections = trackSelector.selectTracks(renderers, groups, groupTypes);
        rendererEventHandler.obtainMessage(MSG_FORMATS_CHANGED, selections).sendToTarget();
        playbackInfo = new PlaybackRequest(timeline, null, new PeriodId(0), 0L, 2, false, groups,
                new PlaybackRequest.TrackSelectorResult(trackSelector.trackInfo, selections), 0L, 0L);
        // The test is greater than 0, so a waiting seek to 0 is skipped: the player already starts
        // there.
        if (pendingSeekMs > 0) {
            player.seekTo((int) pendingSeekMs);
            pendingSeekMs = -1L;
        }
        updateReadyState();
    }

    // Ready once enough is buffered ahead of the position, as the load control decides.
    private void updateReadyState() {
        if (!prepared) {
            return;
        }
        // -1 tells the load control that the whole media is buffered. Otherwise the buffered ahead
        // value is buffered minus position, for example 90000 minus 60000 gives 30000.
        long bufferedAheadMs = bufferedPercent >= 100 ? -1L : getBufferedPositionMs() - getPositionMs();
        int state = playbackInfo.playbackState;
        if (state == 4) {
            // Ended stays ended until a seek moves the state back to ready.
            return;
        }
        // rebuffering tells the load control that playback stalled, and it is cleared once
        // playback may start again.
        if (loadControl.shouldStartPlayback(bufferedAheadMs, rebuffering)) {
            rebuffering = false;
            setState(3);
            if (playWhenReady) {
                startPlayer();
            }
        } else {
            setState(2);
        }
    }

    private void startPlayer() {
        MediaPlayer player = mediaPlayer;
        // Guards against starting before preparing and against starting twice.
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        // Playback params are used whenever the requested or the last applied speed is not 1, so a
        // return to 1 reaches the platform too. Otherwise start plays at the platform's speed of
        // 1.
        if (speed != 1.0F || platformSpeed != 1.0F) {
            // A non-zero speed set on a paused player starts it.
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            platformSpeed = speed;
        } else {
            player.start();
        }
    }

    private void onSeekComplete() {
        // One confirmation answers every seek in flight. Three quick seeks followed by one
        // callback post an acknowledgment of 3.
        int acks = seeksInFlight;
        seeksInFlight = 0;
        postPlaybackInfo(acks);
    }

    private void onCompletion() {
        // Ended is state 4; updateReadyState then does nothing until a seek.
        setState(4);
    }

    private boolean onError(int what, int extra) {
        IOException cause = new IOException("MediaPlayer error what=" + what + " extra=" + extra);
        // Before preparing, unknown, unsupported or malformed media counts as an unrecognized
        // source. IO and timeout errors are source errors at any time. Anything else stops
        // playback as an error of renderer 0.
        if (!prepared && (what == MediaPlayer.MEDIA_ERROR_UNKNOWN || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED
                || extra == MediaPlayer.MEDIA_ERROR_MALFORMED)) {
            reportSourceError(new UnrecognizedSource(cause.getMessage(), mediaSource != null ? mediaSource.getUri() : null));
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            reportSourceError(cause);
        } else {
            stopInternal(false, false);
            postError(PlaybackError.createForRenderer(cause, 0));
        }
        // Returning true marks the error as handled, so the platform does not also call the
        // completion listener.
        return true;
    }

    private void onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // The message carries the surface that the frame went to.
            rendererEventHandler.obtainMessage(MSG_RENDERED_FIRST_FRAME, surface).sendToTarget();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // The stall flag is kept so that updateReadyState passes it to the load control when
            // buffering ends.
            rebuffering = true;
            setState(2);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            updateReadyState();
        }
    }

    private void onBufferingUpdate(int percent) {
        bufferedPercent = percent;
        boolean loading = percent < 100;
        // A post happens only when the loading flag changes, so repeated percentages send nothing.
        // Readiness is still checked again while buffering.
        if (loading != playbackInfo.isLoading) {
            playbackInfo = playbackInfo.copyWithIsLoading(loading);
            postPlaybackInfo(0);
        }
        if (playbackInfo.playbackState == 2) {
            updateReadyState();
        }
    }

    private void setPlayWhenReadyInternal(boolean playWhenReady) {
        // Stored even before preparing; updateReadyState starts the player later if this is still
        // true.
        this.playWhenReady = playWhenReady;
        MediaPlayer player = mediaPlayer;
        if (player == null || !prepared) {
            return;
        }
        if (playWhenReady) {
            // Playback starts only once the state is ready (3); until then updateReadyState starts
            // it when buffering allows.
            if (playbackInfo.playbackState == 3) {
                startPlayer();
            }
        } else if (player.isPlaying()) {
            player.pause();
        }
    }

    private void seekToInternal(long positionMs) {
        // An unset position is the default position, the start.
        long target = positionMs == -9223372036854775807L ? 0L : positionMs;
        MediaPlayer player = mediaPlayer;
        if (player == null || !prepared) {
            // Kept until onPrepared, and acknowledged at once with a posted update.
            pendingSeekMs = target;
            postPlaybackInfo(1);
            return;
        }
        pendingSeekMs = -1L;
        // A seek after the end goes back to ready and plays again if playback was requested.
        boolean restart = playbackInfo.playbackState == 4;
        if (restart) {
            setState(3);
        }
        // The counter is answered later by onSeekComplete, or by resetPlayer if the player is
        // released first.
        seeksInFlight++;
        // SEEK_PREVIOUS_SYNC lands on the sync frame at or before the target, so the position can
        // end up earlier than asked.
        player.seekTo(target, MediaPlayer.SEEK_PREVIOUS_SYNC);
        if (restart && playWhenReady) {
            startPlayer();
        }
    }

    private void setPlaybackParametersInternal(PlaybackParams params) {
        this.speed = params.speed;
        MediaPlayer player = mediaPlayer;
        // Applied now only while playing: a paused player would start. Otherwise the next start applies it.
        if (player != null && prepared && player.isPlaying()) {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            platformSpeed = speed;
        }
        // Posted even when the speed is only stored for the next start.
        eventHandler.obtainMessage(MSG_PLAYBACK_PARAMETERS_CHANGED, params).sendToTarget();
    }

    private void setVolumeInternal(float volume) {
        // Stored so that a player made later by prepareInternal gets the same volume;
        // setSurfaceInternal keeps the surface for the same reason.
        this.volume = volume;
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    private void setSurfaceInternal(Surface surface) {
        this.surface = surface;
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    private void stopInternal(boolean reset, boolean acknowledge) {
        // Released before playbackInfo changes, so the posted info reads position 0 from a player
        // that is gone.
        resetPlayer();
        // reset true forgets the source and empties playbackInfo into idle state 1. Otherwise the
        // timeline and tracks are kept, marked idle and not loading.
        if (reset) {
            mediaSource = null;
            playbackInfo = new PlaybackRequest(Timeline.EMPTY, null, new PeriodId(0), 0L, 1, false,
                    TrackGroupArray.EMPTY, PlaybackRequest.EMPTY_RESULT, 0L, 0L);
        } else {
            playbackInfo = playbackInfo.copyWithPlaybackState(1).copyWithIsLoading(false);
        }
        // Only the stop command passes acknowledge; stops caused by errors acknowledge nothing.
        postPlaybackInfo(acknowledge ? 1 : 0);
    }

    private void releaseInternal() {
        resetPlayer();
        synchronized (this) {
            released = true;
            stopped = true;
            // Wakes any thread waiting on this object for release to finish.
            notifyAll();
        }
        // The looper quits last, so no later message reaches a released player.
        internalPlaybackThread.quit();
    }

    private void resetPlayer() {
        // A seek of a released player is never confirmed by it, so it is answered here.
        if (seeksInFlight > 0) {
            postPlaybackInfo(seeksInFlight);
            seeksInFlight = 0;
        }
        MediaPlayer player;
        synchronized (this) {
            // Fields are cleared under the lock; the platform release happens after the lock is
            // left.
            player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
        }
        if (player != null) {
            player.release();
        }
    }

    private void reportSourceError(IOException error) {
        // The source's own listeners hear of the error first. Then playback stops without
        // acknowledgment and the error is posted.
        if (mediaSource instanceof SourceInfoHolder) {
            ((SourceInfoHolder) mediaSource).onLoadError(error);
        } else if (mediaSource != null) {
            mediaSource.eventDispatcher.loadError(error, true);
        }
        stopInternal(false, false);
        postError(PlaybackError.createForSource(error));
    }

    private void setState(int state) {
        // Posts only on a real change, so repeated readiness checks send nothing.
        if (playbackInfo.playbackState != state) {
            playbackInfo = playbackInfo.copyWithPlaybackState(state);
            postPlaybackInfo(0);
        }
    }

    private void postPlaybackInfo(int operationAcks) {
        // Position and buffer are stamped in microseconds when posted, so 1500 ms becomes 1500000
        // us.
        long positionUs = getPositionMs() * 1000;
        long bufferedUs = getBufferedPositionMs() * 1000;
        playbackInfo = playbackInfo.copyWithPosition(positionUs, bufferedUs);
        eventHandler.obtainMessage(MSG_PLAYBACK_INFO_CHANGED, operationAcks, -1, playbackInfo).sendToTarget();
    }

    private void postError(PlaybackError error) {
        eventHandler.obtainMessage(MSG_ERROR, error).sendToTarget();
    }

    private long durationMs() {
        MediaPlayer player = mediaPlayer;
        try {
            // Returns -1 when there is no prepared player or the platform throws.
            return player != null && prepared ? player.getDuration() : -1L;
        } catch (IllegalStateException e) {
            return -1L;
        }
    }

    private boolean isStream() {
        Uri uri = mediaSource != null ? mediaSource.getUri() : null;
        String scheme = uri != null ? uri.getScheme() : null;
        // "http" also matches "https". Any other scheme, or none, counts as a local file.
        return scheme != null && (scheme.startsWith("http") || scheme.startsWith("rtsp"));
    }

    // One group per platform track, each with the one format the platform reports.
    private TrackGroupArray buildTrackGroups(MediaPlayer player) {
        MediaPlayer.TrackInfo[] infos;
        try {
            infos = player.getTrackInfo();
        } catch (RuntimeException e) {
            // If the track list cannot be read, it is treated as empty, so only the video fallback
            // below can add a group.
            infos = new MediaPlayer.TrackInfo[0];
        }
        // The label is the URI's last path segment: a URI ending in /media/clip.mp4 gives
        // "clip.mp4".
        String label = mediaSource != null && mediaSource.getUri() != null
                ? mediaSource.getUri().getLastPathSegment() : null;
        java.util.ArrayList<TrackGroup> groups = new java.util.ArrayList<>();
        for (int i = 0; infos != null && i < infos.length; i++) {
            MediaPlayer.TrackInfo info = infos[i];
            MediaFormat mediaFormat = info.getFormat();
            String mime = mediaFormat != null ? mediaFormat.getString(MediaFormat.KEY_MIME) : null;
            int bitrate = intOf(mediaFormat, MediaFormat.KEY_BIT_RATE);
            Format format;
            // Each id is the platform track index as a string. Track types not listed are skipped,
            // so the ids can have gaps.
            switch (info.getTrackType()) {
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                    format = Format.createVideoFormat(String.valueOf(i), label, mime != null ? mime : "video/x-unknown",
                            bitrate, player.getVideoWidth(), player.getVideoHeight(), -1, 0);
                    break;
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                    format = Format.createAudioFormat(String.valueOf(i), label, mime != null ? mime : "audio/x-unknown",
                            bitrate, intOf(mediaFormat, MediaFormat.KEY_CHANNEL_COUNT),
                            intOf(mediaFormat, MediaFormat.KEY_SAMPLE_RATE), info.getLanguage());
                    break;
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                    format = Format.createTextFormat(String.valueOf(i), mime != null ? mime : "text/x-unknown", 0,
                            info.getLanguage(), -1, null, Format.OFFSET_SAMPLE_RELATIVE, null);
                    break;
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_METADATA:
                    format = Format.createTextFormat(String.valueOf(i), mime != null ? mime : "application/x-unknown",
                            0, null, -1, null, Format.OFFSET_SAMPLE_RELATIVE, null);
                    break;
                default:
                    continue;
            }
            groups.add(new TrackGroup(format));
        }
        // A file whose tracks the platform does not list still shows its picture.
        if (groups.isEmpty() && player.getVideoWidth() > 0) {
            groups.add(new TrackGroup(Format.createVideoFormat("0", label, "video/x-unknown", -1,
                    player.getVideoWidth(), player.getVideoHeight(), -1, 0)));
        }
        return new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }

    private static int intOf(MediaFormat format, String key) {
        // -1 stands for a value the format does not report.
        return format != null && format.containsKey(key) ? format.getInteger(key) : -1;
    }

    // 2 video, 1 audio, 3 text, 4 metadata.
    private static int trackTypeOf(String mimeType) {
        // null gives 0. For example "application/cea-608" gives 3, and any other application type
        // such as "application/id3" gives 4.
        if (mimeType == null) {
            return 0;
        }
        if (mimeType.startsWith("video/")) {
            return 2;
        }
        if (mimeType.startsWith("audio/")) {
            return 1;
        }
        if (mimeType.startsWith("text/") || mimeType.startsWith("application/x-subrip")
                || mimeType.startsWith("application/ttml") || mimeType.startsWith("application/cea")) {
            return 3;
        }
        return 4;
    }
}
