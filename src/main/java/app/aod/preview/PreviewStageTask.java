/*
 * Steps the automatic preview sequence of VideoFullAodPreviewRender. As a clip callback, stages 1
 * and 2 switch to the lock-to-home clip and chain stages 3 and 4. Every other stage, including
 * those two successors, ends the sequence with a delayed release tagged preview. As a first-frame
 * listener it resumes the render and clears isFirstFrameDrawn before requesting a render.
 */
package app.aod.preview;

import app.slide.AnimationType;
import app.slide.ClipCallback;
import oneshot.render.FirstFrameListener;

public final class PreviewStageTask implements FirstFrameListener, ClipCallback {
    public final int stage;
    public final VideoFullAodPreviewRender render;

    public PreviewStageTask(VideoFullAodPreviewRender render, int stage) {
        this.stage = stage;
        this.render = render;
    }

    @Override // app.slide.ClipCallback
    public void onFinished() {
        int i = this.stage;

        if (i == 1) {
            VideoFullAodPreviewRender ownerRender = this.render;
            AnimationType type = AnimationType.LOCK_HOME;
            PreviewStageTask callback = new PreviewStageTask(this.render, 3);
            ownerRender.animManager.switchTo(type, callback);
        } else if (i != 2) {
            VideoFullAodPreviewRender releaseRender = this.render;
            releaseRender.delayRelease("preview");
        } else {
            VideoFullAodPreviewRender ownerRender = this.render;
            AnimationType animationType = AnimationType.LOCK_HOME;
            PreviewStageTask callback = new PreviewStageTask(this.render, 4);
            ownerRender.animManager.switchTo(animationType, callback);
        }
    }

    @Override // oneshot.render.FirstFrameListener
    public void onFirstFrame() {
        com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[videoSeekFrameAndDrawImg] seek frame finish, frameIndex=0");
        VideoFullAodPreviewRender ownerRender1 = this.render;
        ownerRender1.resume();
        // The flag is cleared before requestRending, in the same order the PLAY_SECOND and
        // PLAY_RESET paths use.
        ownerRender1.isFirstFrameDrawn = false;
        ownerRender1.requestRending();
    }
}
