/*
 * Runnable that starts the automatic preview chain: mode 0 plays AOD_LOCK, other modes seek the
 * clip to its end, and the StageCallback passed along moves on to LOCK_HOME once that step
 * finishes.
 */
package oneshot.render;

import app.slide.AnimationType;

/**
 * 预览阶段任务 - 用于执行预览流程的各阶段动画
 */
public final class PreviewTask implements Runnable {

    public final PreviewRender renderer;
    public final int mode;

    public PreviewTask(PreviewRender renderer, int mode) {
        this.mode = mode;
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                renderer.mAnimManager.switchTo(AnimationType.AOD_LOCK, new StageCallback(renderer, 1));
                break;
            default:
                renderer.mAnimManager.seekToEnd(new StageCallback(renderer, 2));
                break;
        }
    }
}
