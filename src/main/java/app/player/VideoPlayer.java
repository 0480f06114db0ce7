/*
 * Adapts the player engine to the BaseMediaPlayer interface: setDataSource(String) picks a DASH,
 * SmoothStreaming, HLS or progressive media source from the URI, prepareAsync hands it to the
 * engine, and start, pause, seekTo, setSpeed and stop forward to PlayerImpl and its PlayerCore.
 * Engine callbacks return through one PlayerListener, which updates this object's public fields
 * and posts StateChangeTask runs to mainHandler. playbackState holds this class's own codes, e.g.
 * 10 after start, 12 after completion, 13 after stop, 3 after release. setDataSource(String) must
 * run before prepareAsync, which reads the chosen source's event dispatcher.
 */
package app.player;

import app.ipc.ResourceHolder;

import media.EventDispatch;
import app.events.MediaEventDispatcher;
import media.TrackGroupArray;
import media.Tab;

import media.SourceInfoHolder;

import selection.SourceBuilder;

import app.galmelix.CardViewHelper;

import app.wallpaper.NamedThreadFactory;

import app.wallpaper.preview.TaskDispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.torviria.core.utils.f_2;

import java.io.FileDescriptor;
import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import engine.Format;
import engine.LoadControl;
import engine.PlaybackRequest;
import engine.PlayerImpl;
import engine.PlayerCore;
import engine.SourceListener;

import media.player.BaseMediaPlayer;

import app.player.playback.PlaybackListenerSet;

import engine.Tracker;
import engine.EventQueue;
import engine.PlaybackParams;

import app.dash.DashMediaSource;
import dash.ManifestParserFactory;
import app.delegate.DispatchHolder;
import event.CallbackTask;
import extractor.DefaultExtractorsFactory;
import factory.ContextFactory;
import hls.HlsMediaSource;
import oneshot.render.ImageRenderObject;
import logging.EventLogger;
import logging.LoggerFactory;
import log.LogFormatter;
import smoothstreaming.SsMediaSource;
import upstream.BandwidthMeter;
import util.Assertions;
import util.Equality;

public final class VideoPlayer extends BaseMediaPlayer {
    /**
     * Shared by every instance's track selector through the DispatchHolder built in the
     * constructor.
     */
    public static final BandwidthMeter sDefaultFactory = new BandwidthMeter();
    /**
     * Counts seeks issued and not yet followed by a ready state, across all instances: seekTo
     * decrements it if positive and then increments it, StateChangeTask decrements it if positive
     * on ready.
     */
    public static final AtomicInteger sPendingSeeks = new AtomicInteger(0);
    public final Context appContext;
    public Uri uri;
    public ResourceHolder mediaSourceFactory;
    public Tab mediaSource;
    public EventLogger eventLogger;
    public final PlayerImpl exoPlayer;
    public final PlayerListener internalListener;
    public int videoHeight = 0;
    public int videoWidth = 0;
    public String streamType;
    public boolean playPending = false;
    /**
     * 0 before prepareAsync and after release, 1 once prepareAsync has sent the source, 2 after
     * StateChangeTask has handled the first ready state.
     */
    public int preparedFlag = 0;
    public final String userAgent;
    public boolean listenersRegistered = false;
    /**
     * Renderer index chosen by PlayerListener.onTracksChanged; -1 until a renderer of track type 2
     * with groups is found.
     */
    public int selectedTrackIndex = -1;
    public final SourceBuilder trackSelector;
    public TrackGroupArray currentTrackGroups;
    /**
     * Highest buffered percentage seen, 0 to 100, raised only by PlayerListener.onLoadingChanged.
     */
    public int bufferedPercent = 0;
    public int playbackState = 2;
    /**
     * A positive seek requested before preparation, replayed by prepareAsync; 0 means none.
     */
    public long pendingSeekMs = 0L;
    public final CopyOnWriteArraySet listeners2;
    /**
     * True from start() after completion until the next ready state, so isPlaying reports playback
     * while the rewind is still buffering.
     */
    public boolean startPending = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * player; StateChangeTask runs there.
     */
    public final Handler mainHandler;

    public VideoPlayer(Context context) {
        super(context);
        streamType = "";
        appContext = context.getApplicationContext();
        internalListener = new PlayerListener(this);
        listeners2 = new CopyOnWriteArraySet<>();
        mainHandler = new Handler();
        int i = Equality.sdkInt;
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The user agent combines the app's version name, or "?" when the package lookup fails,
        // with the Android release string.
        userAgent = androidx.exifinterface.media.a_2.finishWithString(androidx.exifinterface.media.a_2.buildWithString("PlaySDK/", versionName,
                        " (Linux;Android "),
                Build.VERSION.RELEASE, ") ExoPlayerLib/2.8.2");
        DispatchHolder factory = new DispatchHolder(21, sDefaultFactory);
        SourceBuilder track = new SourceBuilder(factory);
        trackSelector = track;
        LoggerFactory.getInstance();
        LoadControl loadControl = new LoadControl();
        // The track selector built above is passed to the engine and also kept in trackSelector,
        // where onTracksChanged reads its trackInfo.
        exoPlayer = new PlayerImpl(new ContextFactory(context, 4), track, loadControl);
        // The executor is a static shared by all players and is created on first use only; a
        // TaskDispatcher for this player is queued on it.
        if (f_2.taskExecutor == null) {
            f_2.taskExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("taskExecutorService"));
        }
        f_2.taskExecutor.execute(new TaskDispatcher(13, this));
    }

    @Override
    public final void seekTo(long positionMs) {
        int prepared = this.preparedFlag;
        // Before prepareAsync a positive position is only stored, e.g. seekTo(5000) on a fresh
        // player sets pendingSeekMs to 5000 and returns; seekTo(0) goes straight to the engine.
        if (positionMs > 0 && prepared < 1) {
            this.pendingSeekMs = positionMs;
            return;
        }

        // Any earlier pending seek is counted as replaced before this one is counted, so
        // back-to-back seeks keep the counter at 1 rather than growing.
        AtomicInteger atomicInteger = sPendingSeeks;
        if (atomicInteger.get() > 0) {
            atomicInteger.getAndDecrement();
        }

        PlayerImpl player = this.exoPlayer;
        player.analyticsListener.notifySeekStarted();
        player.core.seekTo(player.core.getCurrentWindowIndex(), positionMs);
        atomicInteger.getAndIncrement();
        notifyAction(5);
    }

    @Override
    public final void prepareAsync() {
        // The internal listener is attached to the engine's video, player and text outputs only on
        // the first call, guarded by listenersRegistered.
        if (!listenersRegistered && exoPlayer != null) {
            listenersRegistered = true;
            exoPlayer.videoListeners.clear();
            if (internalListener != null) {
                exoPlayer.videoListeners.add(internalListener);
            }
            exoPlayer.addListener(internalListener);
            exoPlayer.textOutputs.clear();
            if (internalListener != null) {
                exoPlayer.currentCues.isEmpty();
                exoPlayer.textOutputs.add(internalListener);
            }
        }
        Tab tab = this.mediaSource;
        exoPlayer.resetPending = false;
        PlaybackListenerSet playbackListenerSet = exoPlayer.analyticsListener;
        Tab prevSource = exoPlayer.mediaSource;
        // When the source changes, the previous source stops reporting to the analytics listener
        // set and the new source's dispatcher gets an EventDispatch on the engine's event handler.
        if (prevSource != tab) {
            if (prevSource != null) {
                prevSource.removeEventListener(playbackListenerSet);
                playbackListenerSet.resetForNewMediaSource();
            }
            Handler handler = exoPlayer.eventHandler;
            MediaEventDispatcher sourceHolder = tab.eventDispatcher;
            Assertions.checkArgument(handler != null && playbackListenerSet != null);
            EventDispatch dispatch = new EventDispatch(handler, playbackListenerSet);
            sourceHolder.listeners.add(dispatch);
            exoPlayer.mediaSource = tab;
        }
        PlayerCore core = exoPlayer.core;
        // The prepare request is counted as a pending operation before message 0 carries the
        // source to the internal player, and the playback info is updated right away.
        PlaybackRequest request = core.createPlaybackInfo(2, true, true);
        core.hasPendingPrepare = true;
        core.pendingOperationAcks++;
        core.internalPlayer.messageHandler.handler.obtainMessage(0, 1, 1, tab).sendToTarget();
        core.updatePlaybackInfo(request, false, 4, 1, false, false);
        // preparedFlag is set before the pending seek is replayed, otherwise seekTo would store
        // the position again instead of seeking.
        preparedFlag = 1;
        if (pendingSeekMs > 0L) {
            seekTo(pendingSeekMs);
            pendingSeekMs = 0L;
        }
        notifyAction(1);
    }

    /**
     * The engine prepares only asynchronously, so this starts the same preparation.
     */
    @Override
    public final void prepare() {
        prepareAsync();
    }

    @Override
    public final void setVolume(float volumeLevel) {
        exoPlayer.setVolume(volumeLevel);
    }

    @Override
    public final void start() {
        int state = this.playbackState;
        PlayerImpl player = this.exoPlayer;
        if (state == 12) { // Playback ended: seek back to the start of the current window
            player.analyticsListener.notifySeekStarted();
            PlayerCore core = player.core;
            core.seekTo(core.getCurrentWindowIndex(), -9223372036854775807L);
            this.startPending = true;
        } else {
            // Any other state is reported as playing at once, before the engine confirms
            // readiness.
            this.playbackState = 10;
        }
        player.setPlayWhenReady(true);
        notifyAction(2);
    }

    @Override
    public final void pause() {
        this.exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public final void setDataSource(String url) {
        Uri uri = Uri.parse(url);
        this.uri = uri;
        Context context = this.appContext;
        // The main factory is built with isMainSource true, which creates a new EventLogger; for
        // DASH and SmoothStreaming a second factory is built with false, which sets eventLogger
        // back to null while the main factory keeps the logger it was given.
        mediaSourceFactory = buildDataSourceFactory(context, true);

        String lastSegment;
        if (!TextUtils.isEmpty(null)) {
            lastSegment = ".null";
        } else {
            lastSegment = uri.getLastPathSegment();
        }

        // Lowercased so the suffix checks below ignore case.
        String fileName = Equality.toLowerInvariant(lastSegment == null ? "" : lastSegment);


        int type;

        // For example "live.MPD" gives 0, "a.isml" gives 1, "x.m3u8" gives 2 and "clip.mp4" gives
        // 3. Only the last segment is matched, so "a.ism/manifest" is seen as "manifest" and gives 3.
        if (fileName.endsWith(".mpd")) {
            type = 0;
        } else if (fileName.endsWith(".m3u8")) {
            type = 2;
        } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            type = 1;
        } else {
            type = 3;
        }

        final Handler handler = this.mainHandler;

        switch (type) {
            case 0:
                streamType = "dash";
                mediaSource = new DashMediaSource(
                        uri, buildDataSourceFactory(context, false), new ManifestParserFactory(mediaSourceFactory), handler);
                break;
            case 1:
                streamType = "ss";
                mediaSource = new SsMediaSource(
                        uri, buildDataSourceFactory(context, false), new ManifestParserFactory(mediaSourceFactory), handler);
                break;
            case 2:
                streamType = "hls";

                mediaSource = new HlsMediaSource(uri, mediaSourceFactory, handler);
                break;
            case 3:
                // Progressive files get a SourceListener for this player; streamType is not
                // changed in this case.
                mediaSource = new SourceInfoHolder(uri, mediaSourceFactory, new DefaultExtractorsFactory(), handler);
                SourceInfoHolder tc = (SourceInfoHolder) mediaSource;
                tc.listener = new SourceListener(this);
                break;
            default:
                throw new IllegalStateException(LogFormatter.concat(type, "Unsupported type: "));
        }
        uri.getPath();
        uri.toString();

    }

    /**
     * Builds the ResourceHolder used as the data source factory, wrapping an ImageRenderObject
     * made from userAgent and the current eventLogger.
     */
    public final ResourceHolder buildDataSourceFactory(Context context, boolean isMainSource) {
        if (isMainSource) {
            CardViewHelper eventDispatcher = new CardViewHelper(this);
            this.eventLogger = new EventLogger(this.mainHandler, eventDispatcher);
        } else {
            this.eventLogger = null;
        }

        String userAgent = this.userAgent;
        EventLogger eventLogger = this.eventLogger;

        final ImageRenderObject dataSourceFactory = new ImageRenderObject(userAgent, eventLogger);
        return new ResourceHolder(context, eventLogger, dataSourceFactory);
    }

    @Override
    public final boolean isPlaying() {
        // Counts states 10 and 14 and a pending restart after completion as playing; 11, 12, 13
        // and the rest do not.
        return this.startPending || this.playbackState == 10 || this.playbackState == 14;
    }

    @Override
    public final int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public final int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public final long getDuration() {
        return exoPlayer.getDuration();
    }

    @Override
    public final String getSourcePath() {
        Format format = exoPlayer.videoFormat;
        String label;
        if (format != null) {
            label = format.label;
        } else {
            label = "";
        }
        // Returns the video format's label, or "unknown" when there is no video format or its
        // label is empty.
        return TextUtils.isEmpty(label) ? "unknown" : label;
    }

    @Override
    public final long getCurrentPosition() {
        return exoPlayer.core.getCurrentPosition();
    }

    @Override
    public final void setSurface(Surface surface) {
        exoPlayer.setVideoSurface(surface, false);
    }

    @Override
    public final void setSpeed(float speed) {
        // Zero and negative speeds are ignored; a positive speed is sent to the internal player as
        // message 4.
        if (speed > 0.0F) {
            PlaybackParams playbackParams = new PlaybackParams(speed);
            exoPlayer.core.internalPlayer.messageHandler.handler.obtainMessage(4, playbackParams).sendToTarget();
        }
    }

    @Override
    public final void release() {
        // release first detaches this player's listener and surface, then tells the internal
        // player to release.
        preparedFlag = 0;
        if (this.mediaSource instanceof DashMediaSource) {
            ((DashMediaSource) this.mediaSource).release();
        }
        PlayerImpl impl = this.exoPlayer;
        if (impl != null) {
            impl.textOutputs.clear();
            impl.videoListeners.clear();
            PlayerListener listener = this.internalListener;
            impl.core.listeners.remove(listener);
            impl.setVideoSurface(null, false);
        }
        PlayerImpl player = this.exoPlayer;
        PlayerCore core = player.core;
        Integer.toHexString(System.identityHashCode(core));
        int i = Equality.sdkInt;
        HashSet hashSet = Tracker.registeredModules;
        synchronized (Tracker.class) {
        }
        EventQueue queue = core.internalPlayer;
        // The released flag is checked and set under the queue's lock, so message 7 is sent at
        // most once and never after the queue has stopped.
        synchronized (queue) {
            if (!queue.stopped && !queue.released) {
                queue.released = true;
                queue.messageHandler.sendEmptyMessage(7);
            }
        }
        // Pending engine events are dropped so none are delivered after release.
        core.eventHandler.removeCallbacksAndMessages(null);
        Surface surface = player.surface;
        if (surface != null) {
            // The surface is released only when the engine owns it; a caller's surface is just
            // forgotten.
            if (player.ownsSurface) {
                surface.release();
            }
            player.surface = null;
        }
        Tab mediaSource = player.mediaSource;
        if (mediaSource != null) {
            mediaSource.removeEventListener(player.analyticsListener);
        }
        player.currentCues = Collections.EMPTY_LIST;
        // Released state 3 is dispatched and CallbackTask(8) is posted once per listener before
        // the weak references and the listener set are cleared.
        this.playbackState = 3;
        dispatchEvent(3);
        for (Object it : this.listeners) {
            handler.post(new CallbackTask(8));
        }
        Reference reference = this.timingListenerRef;
        if (reference != null) {
            reference.clear();
        }
        Reference listenerReference = this.listenerRef;
        if (listenerReference != null) {
            listenerReference.clear();
        }
        Reference callbackRef = this.callbackRef;
        if (callbackRef != null) {
            callbackRef.clear();
        }
        this.listeners.clear();
        EventLogger eventLogger = this.eventLogger;
        if (eventLogger != null) {
            synchronized (eventLogger) {
            }
        }
    }

    @Override
    public final void stop() {
        PlayerImpl impl = this.exoPlayer;
        PlaybackListenerSet playbackListenerSet = impl.analyticsListener;
        PlayerCore core = impl.core;
        // stop sends message 6 as a counted pending operation, then detaches the current source so
        // the next prepareAsync attaches a source again.
        PlaybackRequest request = core.createPlaybackInfo(1, false, false);
        core.pendingOperationAcks++;
        core.internalPlayer.messageHandler.handler.obtainMessage(6, 0, 0).sendToTarget();
        core.updatePlaybackInfo(request, false, 4, 1, false, false);
        Tab source = impl.mediaSource;
        if (source != null) {
            source.removeEventListener(playbackListenerSet);
            impl.mediaSource = null;
            playbackListenerSet.resetForNewMediaSource();
        }
        impl.currentCues = Collections.EMPTY_LIST;
        this.playbackState = 13;
        dispatchEvent(13);
        notifyAction(4);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setDataSource(FileDescriptor fileDescriptor, long offset, long length) {
    }
}
