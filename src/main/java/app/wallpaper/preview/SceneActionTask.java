/*
 * SceneActionTask performs one scene operation on a CustomOneshotRender, chosen by an integer
 * code. AnimationCallback schedules it through a CallbackAniOp with code 13. Codes 0, 1 and 5 to 9
 * start a transition and hand it an AnimationCallback whose code decides the end-of-animation
 * work. Codes 0, 1, 5, 6 and 9 first reload the scene and set its starting state when the AOD type
 * has changed since the last recorded value. Code 2 and the default reload the scene and settle at
 * LOCK or AOD. The remaining codes stop the scene, force a state, change the intervals or blur, or
 * update the AOD position.
 */
package app.wallpaper.preview;

import app.wallpaper.AodUtils;
import timing.AnimatorTime;
import render.node2.ScreenState;
import render.node2.TransitionScene;

public final class SceneActionTask implements Runnable
{
    public final int actionType;
    public final CustomOneshotRender engine;

    public SceneActionTask(CustomOneshotRender customOneshotRender, int i)
    {
        this.actionType = i;
        this.engine = customOneshotRender;
    }

    @Override
    public final void run()
    {

        switch (this.actionType)
        {
            case 0:
                CustomOneshotRender customOneshotRender = this.engine;
                // frameBoost(true) comes before the transition. The AnimationCallback it gets
                // makes the frameBoost(false, ...) call when the animation ends.
                com.torviria.core.utils.f_2.frameBoost(true, customOneshotRender.mWallpaperState.isPreview);
                // The reload happens only when the previous and current keyguard-to-AOD types
                // differ. The state set afterwards is the start of the coming transition: HOME
                // here, AOD for code 5, LOCK for code 6.
                if (AodUtils.isAodStateChanged(customOneshotRender.lastKeyguardToAodType, customOneshotRender.keyguardToAodType)) {
                    customOneshotRender.loadScene(true);
                    customOneshotRender.scene.setState(ScreenState.HOME);
                }
                TransitionScene unlockedScene = customOneshotRender.scene;
                // Callback code 2 ends without a refresh. Code 1 below ends with a zero-delay
                // refresh.
                AnimationCallback unlockedCallback = new AnimationCallback(customOneshotRender, 2);
                com.bumptech.glide.e_2.logDebug("Scene", "home2aodUnlocked");
                unlockedScene.animator.startTransition(app.animation2.ScreenState.HOME_AOD_UNLOCKED, unlockedCallback);
                break;
            case 1:
                CustomOneshotRender customOneshotRender2 = this.engine;
                com.torviria.core.utils.f_2.frameBoost(true, customOneshotRender2.mWallpaperState.isPreview);
                if (AodUtils.isAodStateChanged(customOneshotRender2.lastKeyguardToAodType, customOneshotRender2.keyguardToAodType)) {
                    customOneshotRender2.loadScene(true);
                    customOneshotRender2.scene.setState(ScreenState.HOME);
                }
                TransitionScene lockedScene = customOneshotRender2.scene;
                AnimationCallback lockedCallback = new AnimationCallback(customOneshotRender2, 1);
                com.bumptech.glide.e_2.logDebug("Scene", "home2aodLocked");
                lockedScene.animator.startTransition(app.animation2.ScreenState.HOME_AOD_LOCKED, lockedCallback);
                break;
            case 2:
                CustomOneshotRender customOneshotRender3 = this.engine;
                // onSceneReady runs before loadScene. WallpaperStyleRender defines it as an empty
                // method.
                customOneshotRender3.fireworksCtrl.onSceneReady();
                customOneshotRender3.loadScene(true);
                customOneshotRender3.scene.setState(ScreenState.LOCK);
                customOneshotRender3.scene.requestRender();
                com.torviria.core.utils.f_2.frameBoost(false, customOneshotRender3.mWallpaperState.isPreview);
                break;
            case 3:
                CustomOneshotRender customOneshotRender14 = this.engine;
                // Cases 3 and 4 keep the loaded scene and only stop its running transition.
                customOneshotRender14.scene.stop();
                customOneshotRender14.scene.setState(ScreenState.LOCK);
                customOneshotRender14.scene.requestRender();
                break;
            case 4:
                CustomOneshotRender customOneshotRender15 = this.engine;
                customOneshotRender15.scene.stop();
                customOneshotRender15.scene.setState(ScreenState.HOME);
                customOneshotRender15.scene.requestRender();
                break;
            case 5:
                CustomOneshotRender customOneshotRender4 = this.engine;
                com.torviria.core.utils.f_2.frameBoost(true, customOneshotRender4.mWallpaperState.isPreview);
                if (AodUtils.isAodStateChanged(customOneshotRender4.lastKeyguardToAodType, customOneshotRender4.keyguardToAodType)) {
                    customOneshotRender4.loadScene(true);
                    customOneshotRender4.scene.setState(ScreenState.AOD);
                }
                // switchAodToLock receives no callback, so no AnimationCallback end work follows
                // this transition.
                customOneshotRender4.scene.switchAodToLock(null);
                break;
            case 6:
                CustomOneshotRender customOneshotRender5 = this.engine;
                com.torviria.core.utils.f_2.frameBoost(true, customOneshotRender5.mWallpaperState.isPreview);
                if (AodUtils.isAodStateChanged(customOneshotRender5.lastKeyguardToAodType, customOneshotRender5.keyguardToAodType)) {
                    customOneshotRender5.loadScene(true);
                    customOneshotRender5.scene.setState(ScreenState.LOCK);
                }
                // Callback code 0 refreshes and calls frameBoost(false, ...) at the end only for
                // full-AOD keyguard types.
                customOneshotRender5.scene.switchLockToAod(new AnimationCallback(customOneshotRender5, 0));
                break;
            case 7:
                CustomOneshotRender customOneshotRender6 = this.engine;
                com.torviria.core.utils.f_2.frameBoost(true, customOneshotRender6.mWallpaperState.isPreview);
                customOneshotRender6.scene.switchLockToHome(new AnimationCallback(customOneshotRender6, 7));
                break;
            case 8:
                CustomOneshotRender customOneshotRender7 = this.engine;
                // AOD-to-home skips the AOD-type reload and the frameBoost(true) call. It passes
                // "4" to updateCenterInNightPearl before switching.
                customOneshotRender7.updateCenterInNightPearl("4");
                customOneshotRender7.scene.switchAodToHome(new AnimationCallback(customOneshotRender7, 3));
                break;
            case 9:
                CustomOneshotRender customOneshotRender8 = this.engine;
                com.torviria.core.utils.f_2.frameBoost(true, customOneshotRender8.mWallpaperState.isPreview);
                if (AodUtils.isAodStateChanged(customOneshotRender8.lastKeyguardToAodType, customOneshotRender8.keyguardToAodType)) {
                    customOneshotRender8.loadScene(true);
                    customOneshotRender8.scene.setState(ScreenState.HOME);
                }
                customOneshotRender8.scene.switchHomeToAod(new AnimationCallback(customOneshotRender8, 4));
                break;
            case 10:
                this.engine.notifyKeyguardShowDeep(true);
                break;
            case 11:
                CustomOneshotRender customOneshotRender9 = this.engine;
                TransitionScene transitionScene = customOneshotRender9.scene;
                // Only this code checks for a null scene. The others call scene methods directly.
                if (transitionScene != null) {
                    FireworksRenderController.updateAodPosition(transitionScene, customOneshotRender9.getContext(), customOneshotRender9.mWallpaperState.isPreview);
                    customOneshotRender9.scene.setState(ScreenState.AOD);
                    break;
                }
                break;
            case 12:
                this.engine.onFoldScreenChanged();
                break;
            case 13:
                CustomOneshotRender customOneshotRender10 = this.engine;
                // Same intervals as the HOME_AOD_LOCKED path. AnimationCallback schedules this
                // code at the 350 ms mark of the HOME_AOD and LOCK_AOD reverse transitions.
                AnimatorTime.setFrameInterval(33.33f);
                customOneshotRender10.scene.setRenderInterval(32.0f);
                break;
            case 14:
                CustomOneshotRender customOneshotRender11 = this.engine;
                // Codes 14 and 15 differ only in the flag passed to enableHomeBlur. Both force
                // HOME and render.
                customOneshotRender11.fireworksCtrl.enableHomeBlur(customOneshotRender11.scene, true, null);
                customOneshotRender11.scene.setState(ScreenState.HOME);
                customOneshotRender11.scene.requestRender();
                break;
            case 15:
                CustomOneshotRender customOneshotRender12 = this.engine;
                customOneshotRender12.fireworksCtrl.enableHomeBlur(customOneshotRender12.scene, false, null);
                customOneshotRender12.scene.setState(ScreenState.HOME);
                customOneshotRender12.scene.requestRender();
                break;
            case 16:
                this.engine.scene.stop();
                break;
            default:
                // Any code other than 0 to 16 runs the same steps as code 2 but ends in AOD
                // instead of LOCK.
                CustomOneshotRender customOneshotRender13 = this.engine;
                customOneshotRender13.fireworksCtrl.onSceneReady();
                customOneshotRender13.loadScene(true);
                customOneshotRender13.scene.setState(ScreenState.AOD);
                customOneshotRender13.scene.requestRender();
                com.torviria.core.utils.f_2.frameBoost(false, customOneshotRender13.mWallpaperState.isPreview);
                break;
        }
    }
}
