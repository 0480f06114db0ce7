/*
 * Runnable for renderer upkeep chosen by mode: 0 matches the video frame rate to the display
 * refresh rate, 1 handles an argument error, and any other mode posts a mode-1 task to the
 * renderer's delay handler.
 */
package oneshot.render;

import app.log.RefreshRateHelper;

import com.bumptech.glide.e_2;

/**
 * 渲染任务 - 用于执行渲染相关的操作
 */
public final class RenderTask implements Runnable {

    public final OneShotKFrameRender renderer;
    public final int mode;

    public RenderTask(OneShotKFrameRender renderer, int mode) {
        this.mode = mode;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The refresh rate is truncated to an int, e.g. 119.88 becomes 119.
                int refreshRate = (int) RefreshRateHelper.getRefreshRate();
                renderer.mVideoPlayer.setVideoFrameRate(refreshRate);
                break;
            case 1:
                e_2.logWarn("OneShotKFrameRender", "[onArgumentException]");
                // After the player is released, the end frame is shown if either mScreenOnOff or
                // mUnLock is set.
                renderer.mVideoPlayer.release();
                if (renderer.mScreenOnOff || renderer.mUnLock) {
                    renderer.showEndFrame();
                }
                break;
            default:
                renderer.mDelayHandler.post(new RenderTask(renderer, 1));
                break;
        }
    }
}
