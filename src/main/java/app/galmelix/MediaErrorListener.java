/*
 * Logs MediaPlayer errors under the owning KeyguardSlideEngine's tag; returning false lets
 * MediaPlayer go on to call its completion listener.
 */
package app.galmelix;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final KeyguardSlideEngine owner;

    public MediaErrorListener(KeyguardSlideEngine owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        com.bumptech.glide.e_2.logError(owner.tag, "[ initMediaPlayerPreonError] what:" + what + "extra:" + extra);
        return false;
    }
}
