/*
 * Runs one deferred render action chosen by type: putting a scene into AOD state, starting a
 * sticker's timed animation, or releasing a three-dimensional player. The sticker and
 * three-dimensional branches compare the stored token with a value held by the renderer, so a task
 * posted earlier does nothing once that value has moved on.
 */
package app.handler;

import app.drawable.DispatchCallback;
import app.wallpaper.AodUtils;
import render.node2.SceneNode;
import render.node2.ScreenState;
import app.sticker.StickerRender;
import app.threedimensional.render.ThreeDimensionalRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * Runs one deferred render step chosen by type: 0 expects a NorteVioRender and a String
 * payload, 1 a StickerRender and a DispatchCallback, any other value a ThreeDimensionalRender and
 * a String; a mismatch throws ClassCastException.
 */
public final class RenderTask implements Runnable {
    public final int type;
    public final GLImageRenderer target;
    public final int token;
    public final Object payload;

    /**
     * The parameter order differs from the field order, with type passed last.
     */
    public RenderTask(GLImageRenderer target, int token, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.token = token;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final NorteVioRender render = (NorteVioRender) target;

                int currentToken = token;
                String reason = (String) payload;
                // A token of 1001 updates the night-pearl centre unless the reason is "screenOff"
                // and the AOD type is full; any other token resets the AOD offset on the scene
                // instead.
                if (currentToken == 1001) {
                    if (!"screenOff".equals(reason) || !AodUtils.isFullAodType(render.keyguardToAodType)) {//满的屏下
                        render.updateCenterInNightPearl();
                    }
                } else {
                    render.renderCtrl.resetAodOffset(render.scene);
                }

                // Hide the reverse overlay nodes before switching to AOD
                SceneNode blackMask = render.scene.findByPath("reverse_black_mask");
                if (blackMask != null) {
                    blackMask.visible = false;
                }
                SceneNode fakeAod = render.scene.findByPath("reverse_fake_aod");
                if (fakeAod != null) {
                    fakeAod.visible = false;
                }
                render.scene.refresh();
                // A change of the AOD type since the scene was loaded reloads the scene.
                if (AodUtils.isAodStateChanged(render.lastKeyguardType, render.keyguardToAodType)) {
                    render.loadScene();
                }
                // The screen state is set after any reload, so a freshly loaded scene also ends in
                // AOD state before the render request.
                render.scene.setScreenState(ScreenState.AOD);
                render.scene.requestRender();
                break;
            }
            case 1: {
                final StickerRender render = (StickerRender) target;
                int currentToken = token;
                DispatchCallback callback = (DispatchCallback) payload;
                // Only a task whose token equals the current animationSeq starts anything; for
                // example, token 3 with animationSeq 4 is skipped. The progress animation starts
                // from 0 before the timed animation receives the callback.
                if (currentToken == render.animationSeq) {
                    render.choreographyCtrl.startProgressAnimation(0);
                    render.animationUpdateCtrl.startTimedAnimation(callback);
                }
                break;
            }

            default: {
                final ThreeDimensionalRender render = (ThreeDimensionalRender) target;
                int currentToken = token;
                String reason = (String) payload;
                // On a mismatch only the reason is logged; on a match forceBlur is cleared,
                // reportVBoost is called with false, and the player is released.
                if (currentToken != render.releaseToken) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "delayRelease destroy skip, token changed. from:".concat(reason));
                } else {
                    render.forceBlur = false;
                    com.torviria.core.utils.f_2.reportVBoost(false);

                    render.releasePlayer();
                }
                break;
            }
        }
    }
}
