/*
 * Callback for the preview that serves as both the video player's first-frame listener and the
 * animator's clip-finished callback. Its mode selects the next step in a chain.
 */
package lightshadow3;


import app.slide.ClipCallback;
import oneshot.render.FirstFrameListener;
import app.slide.AnimationType;
import com.bumptech.glide.e_2;

public final class StageCallback implements FirstFrameListener, ClipCallback {
    public final int mode;
    public final LightShadowPreviewRender owner;

    public StageCallback(LightShadowPreviewRender owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        switch (this.mode) {
            // Modes 1 and 2 differ only in the follow-up mode, 4 or 3. Both follow-ups end in
            // postDelayedDraw("preview").
            case 1:
                this.owner.animator.switchAnimation(AnimationType.LOCK_HOME, new StageCallback(this.owner, 4));
                break;
            case 2:
                this.owner.animator.switchAnimation(AnimationType.LOCK_HOME, new StageCallback(this.owner, 3));
                break;
            case 3:
                this.owner.postDelayedDraw("preview");
                return;
            default:
                this.owner.postDelayedDraw("preview");
                return;
        }
    }

    @Override
    public void onFirstFrame() {
        e_2.logDebug("LightShadowPreviewRender", "[videoSeekFrameAndDrawImg] seek frame finish, frameIndex=0");
        this.owner.resume();
        // The flag is cleared before requesting a render, the same sequence the preview's
        // frame-seek branches use.
        this.owner.isFirstFrameDraw = false;
        this.owner.requestRending();
    }
}
