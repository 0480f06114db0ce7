/*
 * Tears down rendering for a stage, chosen by mode. Mode 0 always releases the video player and
 * pauses, and for a full AOD "screenOn" stage it also shows the end frame. Other modes pause only
 * when the video player has already been released.
 */
package lightshadow3;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;

public final class RenderStateTask implements Runnable {
    public final int mode;
    public final LightShadowRender owner;
    public final String stage;

    public RenderStateTask(LightShadowRender owner, String state, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.stage = state;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The release is issued for this stage before the pause.
                this.owner.releaseVideoPlayer(this.stage);
                this.owner.pause();
                // The end frame is drawn only when both conditions hold. Any other stage string,
                // or a non-full AOD, skips it.
                if (this.owner.isFullAod && "screenOn".equals(this.stage)) {
                    this.owner.playEndFrame();
                }
                // In both modes, f_2.reportVBoost(false) is called only while the wallpaper is not in the
                // foreground.
                if (!this.owner.mWallpaperState.isPreview) {
                    f_2.reportVBoost(false);
                    return;
                }
                return;
            default:
                // If the player is still active, this mode does nothing at all.
                if (this.owner.videoPlayer.released) {
                    e_2.logDebug(LightShadowRender.TAG, "[releaseRenderContext] from: " + this.stage);
                    this.owner.pause();
                    if (!this.owner.mWallpaperState.isPreview) {
                        f_2.reportVBoost(false);
                    }
                    return;
                }
                return;
        }
    }
}
