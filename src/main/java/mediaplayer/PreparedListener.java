package mediaplayer;

import android.media.MediaPlayer;
import android.os.SystemClock;

import app.log.WallpaperUtils;

/**
 * Marks the player prepared, logs how long preparing took from startTime, and starts playback.
 * kind 0 starts at once.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final GLMediaPlayer player;
    public final long startTime;
    public final int kind;

    public PreparedListener(GLMediaPlayer player, long startTime, int kind) {
        this.player = player;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        synchronized (player.lock) {
            if (player.mediaPlayer != mediaPlayer) {
                return;
            }
            player.status = 1;
        }
        WallpaperUtils.logMessage("GLMediaPlayer", "[onPrepared] cost=" + (SystemClock.elapsedRealtime() - startTime));
        if (kind == 0) {
            player.start();
        }
    }
}
