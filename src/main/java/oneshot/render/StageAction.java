/*
 * Callback for the main renderer's animation chain: when a clip finishes the stage number picks
 * the next step, and when a video's first frame arrives it resumes the renderer.
 */
package oneshot.render;

import app.slide.AnimationType;
import app.slide.ClipCallback;

/**
 * 阶段动作 - 用于动画流程各阶段的切换
 */
public final class StageAction implements ClipCallback, FirstFrameListener {

    public final OneShotKFrameRender renderer;
    public final int stage;

    public StageAction(OneShotKFrameRender renderer, int stage) {
        this.stage = stage;
        this.renderer = renderer;
    }

    @Override
    public void onFinished() {
        // Stages 0, 4 and 5 call lockToHome with 4, 1 and 2; stages 1 and 2 post a screenUnlock
        // draw; stage 3 plays LOCK_HOME and comes back as stage 1; any other stage posts a
        // lockToHome draw.
        switch (stage) {
            case 0:
                renderer.lockToHome(4);
                break;
            case 1:
                renderer.postFrameDraw("screenUnlock");
                break;
            case 2:
                renderer.postFrameDraw("screenUnlock");
                break;
            case 3:
                renderer.mAnimManager.switchTo(AnimationType.LOCK_HOME, new StageAction(renderer, 1));
                break;
            case 4:
                renderer.lockToHome(1);
                break;
            case 5:
                renderer.lockToHome(2);
                break;
            default:
                renderer.postFrameDraw("lockToHome");
                break;
        }
    }

    @Override
    public void onFirstFrame() {
        renderer.resume();
    }
}
