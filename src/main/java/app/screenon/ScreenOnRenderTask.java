/*
 * Runnable dispatched by type against the screen-on render. Type 0 turns the screen off, type 1
 * plays AOD_LOCK and then schedules release, and type 2 reposts itself as the fallback type. Type
 * 3 matches the video frame rate to the display, and any other type resets the player.
 */
package app.screenon;

import app.log.RefreshRateHelper;
import app.slide.AnimationType;

import com.bumptech.glide.e_2;

public final class ScreenOnRenderTask implements Runnable {
    public final int type;
    public final ScreenOnKFrameRender render;
    public ScreenOnRenderTask(ScreenOnKFrameRender render, int cond) {
        this.type = cond;
        this.render = render;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ScreenOnKFrameRender render = this.render;
                render.onScreenOff(1);
                break;
            }
            case 1: {
                ScreenOnKFrameRender render = this.render;
                render.animManager.switchTo(AnimationType.AOD_LOCK, new ScreenOnRenderCallback(render, 1));
                break;
            }
            case 2: {
                ScreenOnKFrameRender render = this.render;
                // Type 4 falls to the default branch, so this queues the player reset on
                // postHandler instead of running it now.
                render.postHandler.post(new ScreenOnRenderTask(render, 4));
                break;
            }
            case 3: {
                ScreenOnKFrameRender render = this.render;
                // The refresh rate is truncated to int, so 119.9 becomes 119.
                int rate = (int) RefreshRateHelper.getRefreshRate();
                render.videoPlayer.setVideoFrameRate(rate);
                break;
            }
            default: {
                e_2.logWarn("ScreenOnKFrameRender", "[onArgumentException]");
                ScreenOnKFrameRender render = this.render;
                render.videoPlayer.reset();
                // After the reset, the player moves to the end frame only when the screen is on or
                // the device is unlocked; otherwise it stays reset.
                if (render.isScreenOn || render.isUnlocked) {
                    render.seekToEndFrame();
                }
                break;
            }
        }
    }
}
