/*
 * Runs the second step of the mode 3 preview, posted 200 ms after the first animation starts. cond
 * 0 (AOD supported) switches to AOD_LOCK, and any other value seeks the current clip to its end.
 * Both paths continue to LOCK_HOME through PreviewLockCallback.
 */
package app.screenon;

import app.slide.AnimationType;

public final class PreviewDelayTask implements Runnable {

    public final int type;
    public final ScreenOnFramePreviewRender render;
    public PreviewDelayTask(ScreenOnFramePreviewRender render, int cond) {
        this.type = cond;
        this.render = render;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ScreenOnFramePreviewRender render = this.render;
                render.animManager.switchTo(AnimationType.AOD_LOCK,
                        new PreviewLockCallback(render, 1));
                break;
            }
            default: {
                ScreenOnFramePreviewRender render = this.render;
                render.animManager.seekToEnd(new PreviewLockCallback(render, 2));
                break;
            }
        }
    }
}
