/*
 * Runnable whose stage picks its job. Stage 0 sets the video frame rate to the current refresh
 * rate, truncated to an int. Stage 1 handles an argument error by resetting the player, then
 * showing the end frame if the screen is on or the device is unlocked. Any other stage reposts
 * itself as stage 1 on the render's handler.
 */
package app.aod.preview;

import android.os.Handler;

import app.log.RefreshRateHelper;

public final class RenderErrorTask implements Runnable {
    public final VideoFullAodRender render;
    public final int stage;

    public RenderErrorTask(VideoFullAodRender render, int stage) {
        this.stage = stage;
        this.render = render;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.stage != 0) {
            if (stage != 1) {
                Handler handler = this.render.handler;
                RenderErrorTask retryTask = new RenderErrorTask(render, 1);
                handler.post(retryTask);
                return;
            }
            com.bumptech.glide.e_2.logWarn("VideoFullAodRender", "[onArgumentException]");
            this.render.videoPlayer.reset();
            if (render.isScreenOn || render.isUnlocked) {
                render.showEndFrame();
            }
        } else {
            VideoFullAodRender ownerRender1 = this.render;
            int refreshRate = (int) RefreshRateHelper.getRefreshRate();
            ownerRender1.videoPlayer.setVideoFrameRate(refreshRate);
        }
    }
}
