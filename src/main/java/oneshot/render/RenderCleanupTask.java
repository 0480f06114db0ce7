/*
 * Runnable that winds down a OneShotKFrameRender's playback, with tag naming the caller in logs.
 */
package oneshot.render;

import com.bumptech.glide.e_2;

/**
 * 渲染清理任务 - 用于释放渲染上下文和视频播放器资源
 */
public final class RenderCleanupTask implements Runnable {

    public final OneShotKFrameRender renderer;
    public final String tag;
    public final int mode;

    public RenderCleanupTask(OneShotKFrameRender renderer, String tag, int mode) {
        this.mode = mode;
        this.renderer = renderer;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Mode 0 acts only once the video player reports released: it pauses and passes false
            // to reportVBoost. Other modes clear mFingerUnlockStart, release the player under the
            // tag, then pause.
            case 0:
                if (renderer.mVideoPlayer.released) {
                    e_2.logDebug("OneShotKFrameRender", "[releaseRenderContext] from: ".concat(tag));
                    renderer.pause();
                    com.torviria.core.utils.f_2.reportVBoost(false);
                }
                break;
            default:
                renderer.mFingerUnlockStart = false;
                renderer.releaseVideoPlayer(tag);
                renderer.pause();
                break;
        }
    }
}
