package engine;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.playback.PlaybackListenerSet;
import audio.sink.AudioEventListener;
import decoder.DecoderStats;
import factory.ContextFactory;
import media.Tab;
import media.tracks.VideoSize;
import selection.SourceBuilder;
import video.render.VideoEventListener;

/**
 * The player with its renderers built: it owns the output surface, keeps the formats now playing,
 * and feeds every event to the analytics listener set as well as the registered listeners.
 */
public final class PlayerImpl {
    public final PlayerCore core;
    public final PlaybackListenerSet analyticsListener;
    public final Handler eventHandler;
    public final CopyOnWriteArraySet videoListeners = new CopyOnWriteArraySet();
    public final CopyOnWriteArraySet textOutputs = new CopyOnWriteArraySet();
    public List currentCues = Collections.EMPTY_LIST;
    public Tab mediaSource;
    /**
     * Set while a prepare with a reset is still to be applied.
     */
    public boolean resetPending;
    public Format videoFormat;
    public Format audioFormat;
    public Surface surface;
    public boolean ownsSurface;

    public PlayerImpl(ContextFactory renderersFactory, SourceBuilder trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new Handler(looper);
        core = new PlayerCore(renderersFactory.createRenderers(), trackSelector, loadControl, renderersFactory.context);
        analyticsListener = new PlaybackListenerSet(core);
        addListener(analyticsListener);
        ComponentListener componentListener = new ComponentListener();
        core.videoDebugListeners.add(componentListener);
        core.videoDebugListeners.add(analyticsListener);
        core.audioDebugListeners.add(componentListener);
        core.audioDebugListeners.add(analyticsListener);
    }

    public void addListener(Object listener) {
        core.listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        core.setPlayWhenReady(playWhenReady);
    }

    /**
     * Sets the audio volume, 0 silent to 1 full.
     */
    public void setVolume(float volume) {
        core.internalPlayer.messageHandler.handler.obtainMessage(15, Float.valueOf(volume)).sendToTarget();
    }

    public long getDuration() {
        return core.getDuration();
    }

    /**
     * Sends surface to the video renderer. A previous surface the player owns is released on the
     * playback thread once that has taken the new one; ownsSurface says whether the new one is the
     * player's to release.
     */
    public void setVideoSurface(Surface surface, boolean ownsSurface) {
        core.internalPlayer.messageHandler.handler.obtainMessage(14, surface).sendToTarget();
        Surface old = this.surface;
        if (old != null && old != surface && this.ownsSurface) {
            core.internalPlayer.messageHandler.handler.post(old::release);
        }
        this.surface = surface;
        this.ownsSurface = ownsSurface;
    }

    /**
     * Keeps the formats now playing, so the wrapper can name its source.
     */
    final class ComponentListener implements VideoEventListener, AudioEventListener {
        @Override
        public void onViewportChanged(int x, int y, int width, float scale) {
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
        }

        @Override
        public void onVideoFormat(Format format) {
            videoFormat = format;
        }

        @Override
        public void onVideoDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName) {
        }

        @Override
        public void onRenderedFirstFrame(Surface surface) {
        }

        @Override
        public void onDecoderEnabled(DecoderStats stats) {
        }

        @Override
        public void onDecoderInitialized(long initializedTimestampMs, long initializationDurationMs, String decoderName) {
        }

        @Override
        public void onAudioInputFormatChanged(Format format) {
            audioFormat = format;
        }

        @Override
        public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
        }

        @Override
        public void onDecoderDisabled(DecoderStats stats) {
        }
    }
}
