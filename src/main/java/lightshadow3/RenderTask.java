/*
 * Runnable whose mode picks a playback action on the owner. Mode 1 resets the video player. Mode 2
 * re-posts mode 1 to the main handler. Mode 0 and every other mode restart playback.
 */
package lightshadow3;

import com.bumptech.glide.e_2;

public final class RenderTask implements Runnable {
    public final int mode;
    public final LightShadowRender owner;

    public RenderTask(LightShadowRender owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.restartPlayback();
                break;
            case 1:
                e_2.logWarn(LightShadowRender.TAG, "[onArgumentException]");
                this.owner.videoPlayer.reset();
                break;
            case 2:
                LightShadowRender lightShadowRender = this.owner;
                // Posts rather than resetting directly, so the reset runs later on mainHandler's
                // thread and never inline in the current call.
                lightShadowRender.mainHandler.post(new RenderTask(lightShadowRender, 1));
                break;
            default:
                this.owner.restartPlayback();
                break;
        }
    }
}
