/*
 * Shared completion callback for the preview renders, where one instance picked by its stage
 * number can serve as clip, animation, start, stage-end and subject-state listener. When a clip or
 * animation ends, onFinished writes a debug line naming the preview render and the play stage that
 * finished, and it changes no render state. onAnimationEnd goes through the same path, and
 * onSubjectState hands its flag to LorraDexRenderPreEditImp and returns that call's result.
 */
package app.aod.preview;

import animation.AnimationCallback;
import app.render4.PririTraRender;
import app.slide.ClipCallback;
import app.stage.StageEndListener;
import app.anim.listener.StartListener;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexRenderPreEditImp;
import lightshadow3.LightShadowRender;

public final class AnimFinishCallback implements ClipCallback, StartListener, StageEndListener, ThemeEditInterfaceWrap.ISubjectStateCallback, AnimationCallback {
    /**
     * Selects the branch in onFinished. VideoFullAodPreviewRender passes 0 when its second play
     * stage ends and 1 when its third ends, so those codes must stay matched to their log text.
     */
    public final int stage;

    public AnimFinishCallback(int stage) {
        this.stage = stage;
    }

    private void onIdle() {
    }

    @Override // app.slide.ClipCallback
    public void onFinished() {
        // Codes 2 and 6 have no case and fall to the default branch, as does any code above 13.
        // Stages 3 and 4 leave by break rather than return, which ends the method just the same.
        switch (this.stage) {
            case 0:
                com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[playStageSecond] anim finish.");
                return;
            case 1:
                com.bumptech.glide.e_2.logDebug("VideoFullAodPreviewRender", "[playStageThird] anim finish.");
                return;
            case 3:
                break;
            case 4:
                com.bumptech.glide.e_2.logDebug("OneShotKFramePreviewRender", "[playStageSecond] anim finish.");
                break;
            case 5:
                com.bumptech.glide.e_2.logDebug("OneShotKFramePreviewRender", "[playStageThird] anim finish.");
                return;
            case 7:
                com.bumptech.glide.e_2.logDebug("ScreenOnKFramePreviewRender", "[playStageThird] anim finish.");
                return;
            case 8:
                com.bumptech.glide.e_2.logDebug("ScreenOnKFramePreviewRender", "[playStageSecond] anim finish.");
                return;
            case 9:
                com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[playStageSecond] anim finish.");
                return;
            case 10:
                com.bumptech.glide.e_2.logDebug("StylePreviewRender", "[playStageThird] anim finish.");
                return;
            case 11: {
                int mode = PririTraRender.DEFAULT_MODE;
                return;
            }
            case 12:
                com.bumptech.glide.e_2.logDebug("LightShadowPreviewRender", "[playStageThird] anim finish.");
                return;
            case 13:
                com.bumptech.glide.e_2.logDebug("LightShadowPreviewRender", "[playStageSecond] anim finish.");
                return;
            default: {
                String tag = LightShadowRender.TAG;
                return;
            }
        }
    }

    /** As an animation's end callback it does what a finished clip does. */
    @Override
    public void onAnimationEnd() {
        onFinished();
    }

    @Override
    public void onStart() {
    }

    @Override // com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap.ISubjectStateCallback
    public Object onSubjectState(Boolean subjectState) {
        return LorraDexRenderPreEditImp.applySubjectState(subjectState);
    }
}
