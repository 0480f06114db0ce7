/*
 * Performs one screen-state step on a NorteVioRender, chosen by the action code given at
 * construction. The task holds only the controller and the code, so lastKeyguardType,
 * keyguardToAodType and scene are read when run executes, not when the task is created. Most
 * transition cases follow the same order: if isAodStateChanged reports a change, reload the scene
 * and set the starting ScreenState, then start the transition with a NorteVioAnimationCallback
 * that carries a numeric code. The other cases toggle home blur, apply the AOD offset, set frame
 * timing, or force a screen state and request a render.
 */
package app.handler;

import animation.AnimationCallback;
import android.content.Context;

import timing.AnimatorTime;
import app.wallpaper.AodUtils;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import render.node2.ScreenState;
import render.node2.TransitionScene;

public final class StageActionTask implements Runnable {
    /**
     * Selects the case in run. Any value other than 0 to 12 takes the default branch, which ends
     * in LOCK.
     */
    public final int action;
    public final NorteVioRender controller;

    public StageActionTask(NorteVioRender norteVioRender, int i) {
        this.action = i;
        this.controller = norteVioRender;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                NorteVioRender norteVioRender = controller;
                // The scene is stopped, reloaded only if the AOD state changed, set to HOME and
                // then rendered. The default branch does the same but ends in LOCK.
                norteVioRender.scene.stop();
                NorteVioRender norteVioRender2 = controller;
                // The scene field is read again after loadScene, so the screen state is set on
                // whichever scene the controller holds after any reload.
                if (AodUtils.isAodStateChanged(norteVioRender2.lastKeyguardType, norteVioRender2.keyguardToAodType)) {
                    norteVioRender2.loadScene();
                }
                norteVioRender2.scene.setScreenState(ScreenState.HOME);
                norteVioRender2.scene.requestRender();
                break;
            case 1:
                NorteVioRender norteVioRender3 = controller;
                norteVioRender3.updateCenterInNightPearl();
                NorteVioRender norteVioRender4 = controller;
                boolean aodStateChanged = AodUtils.isAodStateChanged(norteVioRender4.lastKeyguardType, norteVioRender4.keyguardToAodType);
                if (aodStateChanged) {
                    norteVioRender4.loadScene();
                    norteVioRender4.scene.setScreenState(ScreenState.AOD);
                }
                // Apart from the reload check, a keyguardToAodType that is neither full nor
                // supported also forces AOD as the starting state, so AOD is set twice when both
                // conditions hold.
                if (!AodUtils.isFullAodType(norteVioRender4.keyguardToAodType) && !AodUtils.isAodTypeSupported(norteVioRender4.keyguardToAodType)) {
                    norteVioRender4.scene.setScreenState(ScreenState.AOD);
                }
                // The callback code differs for each transition: 4 here, 5 for lock to AOD, 2 for
                // lock to home, 3 for AOD to home, 0 for home to AOD, and 1 and 6 for the two
                // home-to-AOD registrations below.
                norteVioRender4.scene.switchAodToLock(new NorteVioAnimationCallback(norteVioRender4, 4));
                break;
            case 2:
                NorteVioRender norteVioRender5 = controller;
                // Cases 2, 5, 6 and 7 call frameBoost with true and the preview flag before their
                // transition. No other case calls it.
                f_2.frameBoost(true, norteVioRender5.mWallpaperState.isPreview);
                NorteVioRender norteVioRender6 = controller;
                if (AodUtils.isAodStateChanged(norteVioRender6.lastKeyguardType, norteVioRender6.keyguardToAodType)) {
                    norteVioRender6.loadScene();
                    norteVioRender6.scene.setScreenState(ScreenState.LOCK);
                }
                norteVioRender6.scene.switchLockToAod(new NorteVioAnimationCallback(norteVioRender6, 5));
                break;
            case 3:
                NorteVioRender norteVioRender7 = controller;
                if (AodUtils.isAodStateChanged(norteVioRender7.lastKeyguardType, norteVioRender7.keyguardToAodType)) {
                    norteVioRender7.loadScene();
                    norteVioRender7.scene.setScreenState(ScreenState.LOCK);
                }
                norteVioRender7.scene.switchLockToHome(new NorteVioAnimationCallback(norteVioRender7, 2));
                break;
            case 4:
                NorteVioRender norteVioRender8 = controller;
                norteVioRender8.updateCenterInNightPearl();
                NorteVioRender norteVioRender9 = controller;
                if (AodUtils.isAodStateChanged(norteVioRender9.lastKeyguardType, norteVioRender9.keyguardToAodType)) {
                    norteVioRender9.loadScene();
                    norteVioRender9.scene.setScreenState(ScreenState.AOD);
                }
                norteVioRender9.scene.switchAodToHome(new NorteVioAnimationCallback(norteVioRender9, 3));
                break;
            case 5:
                NorteVioRender norteVioRender10 = controller;
                f_2.frameBoost(true, norteVioRender10.mWallpaperState.isPreview);
                NorteVioRender norteVioRender11 = controller;
                if (AodUtils.isAodStateChanged(norteVioRender11.lastKeyguardType, norteVioRender11.keyguardToAodType)) {
                    norteVioRender11.loadScene();
                    norteVioRender11.scene.setScreenState(ScreenState.HOME);
                }
                norteVioRender11.scene.switchHomeToAod(new NorteVioAnimationCallback(norteVioRender11, 0));
                break;
            case 6:
                NorteVioRender norteVioRender12 = controller;
                f_2.frameBoost(true, norteVioRender12.mWallpaperState.isPreview);
                NorteVioRender norteVioRender13 = controller;
                if (AodUtils.isAodStateChanged(norteVioRender13.lastKeyguardType, norteVioRender13.keyguardToAodType)) {
                    norteVioRender13.loadScene();
                    norteVioRender13.scene.setScreenState(ScreenState.HOME);
                }
                // This case does not call a switch method on the scene; it registers
                // HOME_AOD_UNLOCKED directly on the scene's animator. That ScreenState is the
                // app.animation2 type, not the render.node2 ScreenState imported above.
                TransitionScene transitionScene = norteVioRender13.scene;
                AnimationCallback animationCallback = new NorteVioAnimationCallback(norteVioRender13, 1);
                transitionScene.getClass();
                e_2.logDebug("Scene", "home2aodUnlocked");
                transitionScene.animator.registerTransition(app.animation2.ScreenState.HOME_AOD_UNLOCKED, animationCallback);
                break;
            case 7:
                NorteVioRender norteVioRender14 = controller;
                f_2.frameBoost(true, norteVioRender14.mWallpaperState.isPreview);
                NorteVioRender norteVioRender15 = controller;
                if (AodUtils.isAodStateChanged(norteVioRender15.lastKeyguardType, norteVioRender15.keyguardToAodType)) {
                    norteVioRender15.loadScene();
                    norteVioRender15.scene.setScreenState(ScreenState.HOME);
                }
                TransitionScene transitionScene2 = norteVioRender15.scene;
                AnimationCallback animationCallback2 = new NorteVioAnimationCallback(norteVioRender15, 6);
                transitionScene2.getClass();
                e_2.logDebug("Scene", "home2aodLocked");
                // Same as case 6, but registers HOME_AOD_LOCKED with callback code 6.
                transitionScene2.animator.registerTransition(app.animation2.ScreenState.HOME_AOD_LOCKED, animationCallback2);
                break;
            case 8:
                controller.notifyKeyguardShowDeep("InitScene", true);
                break;
            case 9:
                NorteVioRender norteVioRender16 = controller;
                NorteVioRenderCtrl norteVioRenderCtrl = norteVioRender16.renderCtrl;
                TransitionScene transitionScene3 = norteVioRender16.scene;
                // Cases 9 and 11 differ only in the flag passed to enableHomeBlur. In both, resId
                // 3 then turns single blur off before the scene is set to HOME and redrawn.
                norteVioRenderCtrl.enableHomeBlur(transitionScene3, true);
                NorteVioRender norteVioRender17 = controller;
                if (norteVioRender17.resId == 3) {
                    NorteVioRenderCtrl.setSingleBlurEnabled(norteVioRender17.scene, false);
                }
                controller.scene.setScreenState(ScreenState.HOME);
                controller.scene.requestRender();
                break;
            case 10:
                NorteVioRender norteVioRender18 = controller;
                TransitionScene transitionScene4 = norteVioRender18.scene;
                // This is the one case that checks scene for null; when it is null, nothing
                // happens.
                if (transitionScene4 != null) {
                    NorteVioRenderCtrl norteVioRenderCtrl2 = norteVioRender18.renderCtrl;
                    Context context = norteVioRender18.getContext();
                    controller.mWallpaperState.getClass();
                    norteVioRenderCtrl2.getClass();
                    // The offset is applied before AOD is set on the scene.
                    NorteVioRenderCtrl.setAodPosOffset(transitionScene4, context);
                    controller.scene.setScreenState(ScreenState.AOD);
                    break;
                }
                break;
            case 11:
                NorteVioRender norteVioRender19 = controller;
                NorteVioRenderCtrl norteVioRenderCtrl3 = norteVioRender19.renderCtrl;
                TransitionScene transitionScene5 = norteVioRender19.scene;
                norteVioRenderCtrl3.enableHomeBlur(transitionScene5, false);
                NorteVioRender norteVioRender20 = controller;
                if (norteVioRender20.resId == 3) {
                    NorteVioRenderCtrl.setSingleBlurEnabled(norteVioRender20.scene, false);
                }
                controller.scene.setScreenState(ScreenState.HOME);
                controller.scene.requestRender();
                break;
            case 12:
                NorteVioRender norteVioRender21 = controller;
                // Sets the static animator frame interval and the scene's render interval. It
                // changes no screen state and requests no render.
                AnimatorTime.setFrameInterval(33.33f);
                norteVioRender21.scene.setRenderInterval(32.0f);
                break;
            default:
                NorteVioRender norteVioRender22 = controller;
                norteVioRender22.scene.stop();
                NorteVioRender norteVioRender23 = controller;
                if (AodUtils.isAodStateChanged(norteVioRender23.lastKeyguardType, norteVioRender23.keyguardToAodType)) {
                    norteVioRender23.loadScene();
                }
                norteVioRender23.scene.setScreenState(ScreenState.LOCK);
                norteVioRender23.scene.requestRender();
                break;
        }
    }
}
