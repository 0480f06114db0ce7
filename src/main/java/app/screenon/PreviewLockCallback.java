/*
 * Continuation object for the preview render, used both as a clip-finish callback and as the video
 * player's first-frame listener. As a clip callback, types 1 and 2 chain a LOCK_HOME switch with
 * follow-up types 4 and 3. Types 0, 3, 4 and any other value schedule the delayed "preview"
 * release, which ends the chain. As a first-frame listener the type is ignored.
 */
package app.screenon;

import app.slide.AnimationType;
import app.slide.ClipCallback;
import oneshot.render.FirstFrameListener;

import com.bumptech.glide.e_2;

public final class PreviewLockCallback implements FirstFrameListener, ClipCallback {

    public final int type;
    public final ScreenOnFramePreviewRender render;
    public PreviewLockCallback(ScreenOnFramePreviewRender render, int cond) {
        this.type = cond;
        this.render = render;
    }

    @Override
    public void onFinished() {
        switch (this.type) {
            case 0: {
                ScreenOnFramePreviewRender render = this.render;
                render.scheduleDelayedRelease("preview");
                break;
            }
            case 1: {
                ScreenOnFramePreviewRender render = this.render;
                render.animManager.switchTo(AnimationType.LOCK_HOME, new PreviewLockCallback(render, 4));
                break;
            }
            case 2: {
                ScreenOnFramePreviewRender render = this.render;
                render.animManager.switchTo(AnimationType.LOCK_HOME, new PreviewLockCallback(render, 3));
                break;
            }
            default: {
                ScreenOnFramePreviewRender render = this.render;
                render.scheduleDelayedRelease("preview");
                break;
            }
        }
    }

    @Override
    public void onFirstFrame() {
        e_2.logDebug("ScreenOnKFramePreviewRender", "[videoSeekFrameAndDrawImg] seek frame finish, frameIndex=0");
        ScreenOnFramePreviewRender render = this.render;
        // After a seek, this resumes rendering and clears isFirstDrawDone so that the next
        // requested render draws the seeked frame instead of treating the first draw as already
        // done.
        render.resume();
        render.isFirstDrawDone = false;
        render.requestRending();
    }
}
