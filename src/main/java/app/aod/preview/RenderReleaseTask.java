/*
 * Runnable that winds a render down, with the reason string used in its logs. Stage 0 clears
 * animStatus and fingerResumed, releases the player under that reason, and pauses. Any other stage
 * pauses and calls reportVBoost with false, but only while the video player reports loaded, so on
 * an unloaded player it does nothing.
 */
package app.aod.preview;

public final class RenderReleaseTask implements Runnable {
    public final int stage;
    public final String reason;
    public final VideoFullAodRender render;

    public RenderReleaseTask(VideoFullAodRender render, String reason, int stage) {
        this.stage = stage;
        this.render = render;
        this.reason = reason;
    }

    @Override
    public final void run() {
        switch (stage) {
            case 0:
                VideoFullAodRender ownerRender = this.render;
                String reason = this.reason;
                ownerRender.animStatus = 0;
                ownerRender.fingerResumed = false;
                ownerRender.releasePlayer(reason);
                ownerRender.pause();
                return;
            default:
                VideoFullAodRender ownerRenderB = this.render;
                String reason2 = this.reason;

                if (ownerRenderB.videoPlayer.isLoaded()) {
                    com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "[releaseRenderContext] from: ".concat(reason2));
                    ownerRenderB.pause();
                    com.torviria.core.utils.f_2.reportVBoost(false);
                }
        }
    }
}
