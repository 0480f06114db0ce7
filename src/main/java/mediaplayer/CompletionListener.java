/*
 * Records the end of playback on the GLMediaPlayer it was built for, leaving status 3 so that a
 * later start() can play the video again.
 */
package mediaplayer;

import android.media.MediaPlayer;

import app.log.WallpaperUtils;

/**
 * Marks the player completed when the video reaches its end; the last frame stays shown.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final GLMediaPlayer player;

    public CompletionListener(GLMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        synchronized (player.lock) {
            // A callback from a player that has since been replaced, or released (field set to
            // null), leaves status unchanged.
            if (player.mediaPlayer == mediaPlayer) {
                player.status = 3;
            }
        }
        WallpaperUtils.logMessage("GLMediaPlayer", "[onCompletion]");
    }
}
