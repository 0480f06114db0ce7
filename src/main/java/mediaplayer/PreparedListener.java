/*
 * Reacts to the platform player finishing preparation in one of two modes chosen by kind. Kind 1
 * uses slide and just starts the given MediaPlayer. Every other kind uses player and updates its
 * state under its lock.
 */
package mediaplayer;

import android.media.MediaPlayer;
import android.os.SystemClock;

import app.galmelix.KeyguardSlideEngine;
import app.log.WallpaperUtils;

/**
 * Marks the player prepared, logs how long preparing took from startTime, and starts playback.
 * kind 0 starts at once. Kind 1 serves the slide wallpaper's preview MediaPlayer, which is started as
 * soon as it is prepared.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final GLMediaPlayer player;
    /** Set for kind 1: the slide wallpaper's preview player. */
    public final KeyguardSlideEngine slide;
    /**
     * Must come from SystemClock.elapsedRealtime, since the cost log subtracts it from that clock;
     * startTime 1000 with preparation done at 1350 logs cost=350.
     */
    public final long startTime;
    public final int kind;

    public PreparedListener(GLMediaPlayer player, long startTime, int kind) {
        this.player = player;
        this.slide = null;
        this.startTime = startTime;
        this.kind = kind;
    }

    public PreparedListener(KeyguardSlideEngine slide, long startTime, int kind) {
        this.player = null;
        this.slide = slide;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (kind == 1) {
            // The slide preview plays its video as soon as it is prepared.
            WallpaperUtils.logMessage(slide.tag, "[onPrepared] cost=" + (SystemClock.elapsedRealtime() - startTime));
            mediaPlayer.start();
            return;
        }
        synchronized (player.lock) {
            // A stale callback from a player that has already been released or replaced is dropped
            // before any state changes.
            if (player.mediaPlayer != mediaPlayer) {
                return;
            }
            player.status = 1;
        }
        WallpaperUtils.logMessage("GLMediaPlayer", "[onPrepared] cost=" + (SystemClock.elapsedRealtime() - startTime));
        // Other kinds stay prepared (1) until some caller calls start; start() takes the lock
        // itself and rechecks status, so it is called outside this block.
        if (kind == 0) {
            player.start();
        }
    }
}
