/*
 * Forwards each SurfaceTexture frame-available notification straight to the player's
 * onSeqFrameRendered, with no filtering or state of its own.
 */
package app.host;

import android.graphics.SurfaceTexture;

public final class SurfaceFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final KFramePlayer player;

    public SurfaceFrameListener(KFramePlayer kFramePlayer) {
        this.player = kFramePlayer;
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.player.onSeqFrameRendered();
    }

}
