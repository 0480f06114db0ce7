/*
 * Preview counterpart of the stage callback: stages 1 and 2 play LOCK_HOME and come back as stages
 * 4 and 3, and any other stage posts a preview draw.
 */
package oneshot.render;

import app.slide.AnimationType;
import app.slide.ClipCallback;

import com.bumptech.glide.e_2;

/**
 * 阶段回调 - 用于预览流程
 */
public final class StageCallback implements FirstFrameListener, ClipCallback {

    public final PreviewRender preview;
    public final int stage;

    public StageCallback(PreviewRender renderer, int stage) {
        this.stage = stage;
        this.preview = renderer;
    }

    @Override
    public void onFinished() {
        switch (stage) {
            case 1:
                preview.mAnimManager.switchTo(AnimationType.LOCK_HOME, new StageCallback(preview, 4));
                break;
            case 2:
                preview.mAnimManager.switchTo(AnimationType.LOCK_HOME, new StageCallback(preview, 3));
                break;
            default:
                preview.postFrameDraw("preview");
                break;
        }
    }

    @Override
    public void onFirstFrame() {
        e_2.logDebug("OneShotKFramePreviewRender", "[videoSeekFrameAndDrawImg] seek frame finish, frameIndex=0");
        // Set as the player's first-frame listener after a seek to frame 0; it resumes the
        // preview, clears mIsFirstFrameDraw and asks for a render.
        preview.resume();
        preview.mIsFirstFrameDraw = false;
        preview.requestRending();
    }
}
