/*
 * Applies one engine state change to a VideoPlayer on the thread of the handler it was posted to,
 * mapping engine states 1 to 4 onto the player's playbackState codes and dispatching the result.
 * The first ready state after prepareAsync also completes the PlaybackTiming holder's MediaProcess
 * setup, and the end state notifies the RenderHolder's render and stops playback. playPending,
 * preparedFlag, startPending and the static sPendingSeeks counter are shared with VideoPlayer,
 * whose seekTo, prepareAsync and start set values read here.
 */
package app.player;

import android.text.TextUtils;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicInteger;

import engine.Format;
import log.LogFormatter;
import media.player.BaseMediaPlayer;
import wallpaper.media.PlaybackTiming;
import wallpaper.media.MediaProcess;
import wallpaper.render.RenderHolder;
import wallpaper.render.WavesBaseVideoRender;

/**
 * 播放状态逐个修改
 */
public final class StateChangeTask implements Runnable {
    /**
     * Engine state as reported by onPlayerStateChanged; values other than 1 to 4 change nothing
     * and only re-dispatch the current playbackState.
     */
    public final int state;

    public final PlayerListener listener;
    /**
     * The engine's playWhenReady flag at the time of the change; on ready it decides between
     * playbackState 10 and 11.
     */
    public final boolean resumeAfterPrepare;

    public StateChangeTask(PlayerListener listener, int playState, boolean resumeAfterPrepare) {
        this.listener = listener;
        this.state = playState;
        this.resumeAfterPrepare = resumeAfterPrepare;
    }

    @Override
    public final void run() {
        VideoPlayer player = listener.player;
        boolean doNotDispatch = false;
        switch (state) {
            case 1:
                player.playbackState = 2;
                break;
            case 2:
                // playPending marks that the next ready state should first dispatch 15.
                player.playbackState = 14;
                player.playPending = true;
                break;
            case 3:
                if (player.playPending) {
                    player.playbackState = 15;
                    player.dispatchEvent(15);
                    player.playPending = false;
                }
                // preparedFlag is 1 only between prepareAsync and the first ready state, so this
                // block runs once per prepare and is closed by setting it to 2 below.
                if (player.preparedFlag == 1) {
                    player.playbackState = 6;
                    player.dispatchEvent(6);
                    TextUtils.isEmpty(player.streamType);
                    player.getSourcePath();
                    Format it = player.exoPlayer.audioFormat;
                    TextUtils.isEmpty(it != null ? it.label : "");
                    Reference timingListenerRef = player.timingListenerRef;
                    PlaybackTiming holder = timingListenerRef != null ? (PlaybackTiming) timingListenerRef.get() : null;
                    if (holder != null) {
                        MediaProcess processor = holder.process;
                        e_2.logDebug("MediaProcess", "MediaProcess.onPrepared():");
                        try {
                            processor.duration = (int) ((BaseMediaPlayer) processor.player.delegate).getDuration();
                            // stopIndex is clamped to the media duration, e.g. a stopIndex of
                            // 12000 with a 10000 ms clip becomes 10000, and is then copied to
                            // savedPosition.
                            if (holder.stopIndex > processor.duration) {
                                holder.stopIndex = processor.duration;
                            }

                            // The player is rewound and paused, so playback begins from 0 only
                            // when autoPlay is set.
                            player.seekTo(0);
                            processor.player.pause();
                            if (processor.autoPlay) {
                                e_2.logDebug("MediaProcess", "onPrepared playing " + ((BaseMediaPlayer) processor.player.delegate).isPlaying());
                                processor.player.start();
                            }

                            e_2.logInfo("MediaProcess", "MediaProcess onPrepared mw:" + ((BaseMediaPlayer) processor.player.delegate).getVideoWidth() + ", mh:" + ((BaseMediaPlayer) processor.player.delegate).getVideoHeight());
                        } catch (Exception e) {
                            e_2.logError("MediaProcess", "media player prepare failed, e3");
                        }

                        processor.savedPosition = holder.stopIndex;
                        processor.prepared = true;
                        long elapsed = System.currentTimeMillis() - holder.startTime;
                        StringBuilder message = new StringBuilder("MediaProcess.createMediaPlayer()");
                        LogFormatter.appendAndLog(message.append(elapsed).append(", duration:"), processor.duration, "MediaProcess");
                    }

                    player.preparedFlag = 2;
                }
                // A ready state consumes one pending seek from the shared counter, never taking it
                // below 0.
                AtomicInteger pendingSeeks = VideoPlayer.sPendingSeeks;
                if (pendingSeeks.get() > 0) {
                    pendingSeeks.getAndDecrement();
                }

                if (resumeAfterPrepare) {
                    player.playbackState = 10;
                    // startPending, set by start() after completion, stays true only until
                    // playback is ready again.
                    player.startPending = false;
                    break;
                } else {
                    player.playbackState = 11;
                    break;
                }
            case 4:
                // A repeated end state while already 12 is neither handled nor dispatched again,
                // so the render and MediaProcess see each completion once.
                if (player.playbackState == 12) {
                    doNotDispatch = true;
                } else {
                    Reference listenerRef = player.listenerRef;
                    if (listenerRef != null) {
                        RenderHolder callback = (RenderHolder) listenerRef.get();
                        if (callback != null) {
                            e_2.logDebug("WavesBaseVideoRender", "MediaProcess onCompletion: ");
                            WavesBaseVideoRender render = callback.render;
                            render.handler.sendEmptyMessageDelayed(10012, 1000L);
                            MediaProcess processor = render.mediaController;
                            if (processor != null) {
                                processor.onPlaybackComplete();
                            }

                            f_2.reportVBoost(false);
                        }
                    }

                    // playWhenReady is cleared, so a later start() is needed to play again.
                    player.exoPlayer.setPlayWhenReady(false);
                }

                player.playbackState = 12;
                break;
        }

        if (!doNotDispatch) {
            player.dispatchEvent(player.playbackState);
        }

    }
}
