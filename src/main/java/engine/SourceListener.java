/*
 * Records the newest load error of a VideoPlayer's source and writes it to the log together with
 * the player's uri.
 */
package engine;

import java.io.IOException;

import app.player.VideoPlayer;
import com.bumptech.glide.e_2;

/**
 * Hears a single-file source's load errors for its VideoPlayer. The player learns of the failure
 * through onPlayerError; this keeps the last error and logs it.
 */
public final class SourceListener {
    public final VideoPlayer player;
    public IOException lastError;

    public SourceListener(VideoPlayer player) {
        this.player = player;
    }

    public void onLoadError(IOException error) {
        // Each error replaces the previous one; only the newest is kept.
        lastError = error;
        e_2.logError("MediaProcess", "load error: " + error + ", uri: " + player.uri);
    }
}
