package app.wallpaper.preview2;

import app.slide.AnimationType;
import app.slide.ClipCallback;
import oneshot.render.FirstFrameListener;

/**
 * Step of the style preview: mode 0 reacts to the first video frame, modes 1 and 2 chain
 * into the LOCK_HOME clip, modes 3 and 4 end the sequence.
 */
public final class PreviewStep implements FirstFrameListener, ClipCallback {
    public final int mode;
    public final PreviewRender owner;

    public PreviewStep(PreviewRender owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 callback: the seek to frame 0 has finished, so rendering is resumed and the next draw
     * starts from a still frame before a redraw is requested.
     */
    @Override
    public void onFirstFrame() {
        com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[videoSeekFrameAndDrawImg] seek frame finish, frameIndex=0");
        PreviewRender render = owner;
        render.resume();
        render.frameStarted = false;
        render.requestRending();
    }

    @Override
    public void onFinished() {
        PreviewRender render;
        // Modes 1 and 2 both chain into LOCK_HOME. The follow-up step, 4 or 3, ends with a delayed
        // resume, as does any other mode.
        switch (mode) {
            case 1:
                render = owner;
                render.animController.switchTo(AnimationType.LOCK_HOME, new PreviewStep(render, 4));
                return;
            case 2:
                render = owner;
                render.animController.switchTo(AnimationType.LOCK_HOME, new PreviewStep(render, 3));
                return;
            case 3:
                render = owner;
                render.scheduleDelayedResume("preview");
                return;
            default:
                render = owner;
                render.scheduleDelayedResume("preview");
                return;
        }
    }
}
