/*
 * Handles every error the same way, whatever its what and extra codes: the codes are logged and no
 * player state is touched.
 */
package mediaplayer;

import android.media.MediaPlayer;

import app.log.WallpaperUtils;

/**
 * Logs the player's errors and reports them handled, so no completion follows.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        WallpaperUtils.logMessage("GLMediaPlayer", "[onError] what=" + what + ", extra=" + extra);
        return true;
    }
}
