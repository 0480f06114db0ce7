/*
 * Runnable posted 200 ms after the preview's first animation starts. Stage 0 switches to the
 * AOD-to-lock clip and chains PreviewStageTask 1. Any other stage jumps the current clip to its
 * end and chains PreviewStageTask 2. Both paths then continue into the lock-to-home clip.
 */
package app.aod.preview;

import app.slide.AnimationType;

public final class DelayedPreviewStart implements Runnable {
    public final int stage;
    public final VideoFullAodPreviewRender render;

    public DelayedPreviewStart(VideoFullAodPreviewRender render, int stage) {
        this.stage = stage;
        this.render = render;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (stage) {
            case 0:
                render.animManager.switchTo(AnimationType.AOD_LOCK, new PreviewStageTask(render, 1));
                break;
            default:
                render.animManager.seekToEnd(new PreviewStageTask(render, 2));
                break;
        }
    }
}
