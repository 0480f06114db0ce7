/*
 * Runnable that drives a PririTraRender's scene graph through one step chosen by action code. Many
 * codes stop the running animation, reset lastAnimationType to NONE and reload the scene. They
 * then refresh the text state from topHeight, the AOD type and the small-screen flag. Finally they
 * either set a still LOCK, HOME or AOD state and request a frame, or start a transition whose end
 * a SceneCallback handles. Code 0 waits for an idle graph and posts code 10, which schedules
 * delayed render and refresh calls from the keyguard state.
 */
package app.render4;

import app.aod.preview.AnimFinishCallback;
import app.log.WallpaperUtils;
import render.node2.ScreenState;
import render.node2.TransitionScene;

public final class SceneActionRunnable implements Runnable {
    /**
     * Codes 0 to 15 have branches; any other value runs the same steps as code 12.
     */
    public final int action;
    public final PririTraRender scene;

    public SceneActionRunnable(PririTraRender pririTraRender, int action) {
        this.action = action;
        this.scene = pririTraRender;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                PririTraRender render = this.scene;
                TransitionScene transitionScene = render.mSceneGraph;
                // A null or animating graph drops the request, and nothing retries it.
                if (transitionScene != null && !transitionScene.isAnimating()) {
                    render.handler.post(new SceneActionRunnable(render, 10));
                    return;
                }
                return;
            }
            case 1: {
                PririTraRender render = this.scene;
                // Except in codes 0 and 9, mSceneGraph is dereferenced without a null check, so it
                // must be set before these run.
                render.mSceneGraph.stop();
                // Two ScreenState types are in use: the animation one for lastAnimationType and
                // transitions, the node one for setState.
                render.lastAnimationType = app.animation2.ScreenState.NONE;
                // reCreate is false, so a PadPririTraRender leaves the scene as it is here.
                render.loadScene(false, render.mIsSmallScreen);
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                render.mSceneGraph.setState(ScreenState.LOCK);
                render.mSceneGraph.requestRender();
                return;
            }
            case 2: {
                PririTraRender render = this.scene;
                render.mSceneGraph.stop();
                render.lastAnimationType = app.animation2.ScreenState.NONE;
                // Same as code 1 but without reloading the scene.
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                render.mSceneGraph.setState(ScreenState.LOCK);
                render.mSceneGraph.requestRender();
                return;
            }
            case 3: {
                PririTraRender render = this.scene;
                render.mSceneGraph.stop();
                render.lastAnimationType = app.animation2.ScreenState.NONE;
                // The home state skips the text refresh that the lock and AOD paths make.
                render.mSceneGraph.setState(ScreenState.HOME);
                render.mSceneGraph.requestRender();
                return;
            }
            case 4: {
                PririTraRender render = this.scene;
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                // No callback is passed, so nothing is scheduled when this transition ends.
                render.mSceneGraph.switchAodToLock(null);
                return;
            }
            case 5: {
                PririTraRender render = this.scene;
                render.loadScene(false, render.mIsSmallScreen);
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                // The start state is set before each switch so the transition begins from the
                // state it leaves; callback 4 renders at the end only for a full AOD type.
                render.mSceneGraph.setState(ScreenState.LOCK);
                render.mSceneGraph.switchLockToAod(new SceneCallback(render, 4));
                return;
            }
            case 6: {
                PririTraRender render = this.scene;
                // Callback 0 renders at once and refreshes after 1000 ms.
                render.mSceneGraph.switchLockToHome(new SceneCallback(render, 0));
                return;
            }
            case 7: {
                PririTraRender render = this.scene;
                // Callback 3 behaves like callback 0.
                render.mSceneGraph.switchAodToHome(new SceneCallback(render, 3));
                return;
            }
            case 8: {
                PririTraRender render = this.scene;
                render.loadScene(false, render.mIsSmallScreen);
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                render.mSceneGraph.setState(ScreenState.HOME);
                // Callback 1 renders at once, with no delayed refresh.
                render.mSceneGraph.switchHomeToLock(new SceneCallback(render, 1));
                return;
            }
            case 9: {
                PririTraRender render = this.scene;
                if (render.mSceneGraph != null) {
                    // With one-shot enabled the resting state is AOD, else HOME; no stop or reload
                    // happens first.
                    if (render.isOneShotEnable()) {
                        render.mSceneGraph.setState(ScreenState.AOD);
                    } else {
                        render.mSceneGraph.setState(ScreenState.HOME);
                    }
                    render.mSceneGraph.requestRender();
                    return;
                }
                return;
            }
            case 10: {
                boolean keyguardLocked = WallpaperUtils.isKeyguardLocked();
                PririTraRender render = this.scene;
                // Screen off or unlocked: render after 500 ms. Unlocked also adds a refresh after
                // 200 ms. Locked with the screen on schedules nothing.
                if (render.mIsScreenOff || !keyguardLocked) {
                    render.postRenderDelayed(500L);
                }
                if (!keyguardLocked) {
                    render.postDelayedRefresh(200L);
                    return;
                }
                return;
            }
            case 11:
                this.scene.doCustomTextImageFoldEvent();
                return;
            case 12: {
                PririTraRender render = this.scene;
                render.mSceneGraph.stop();
                render.lastAnimationType = app.animation2.ScreenState.NONE;
                render.loadScene(false, render.mIsSmallScreen);
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                render.mSceneGraph.setState(ScreenState.AOD);
                render.mSceneGraph.requestRender();
                return;
            }
            case 13: {
                PririTraRender render = this.scene;
                render.loadScene(false, render.mIsSmallScreen);
                render.mSceneGraph.setState(ScreenState.HOME);
                TransitionScene transitionScene = render.mSceneGraph;
                // Unlike code 14, this makes no text refresh, and the end is handled by
                // AnimFinishCallback rather than a SceneCallback.
                AnimFinishCallback finishCallback = new AnimFinishCallback(11);
                com.bumptech.glide.e_2.logDebug("Scene", "home2aodUnlocked");
                transitionScene.animator.startTransition(app.animation2.ScreenState.HOME_AOD_UNLOCKED, finishCallback);
                return;
            }
            case 14: {
                PririTraRender render = this.scene;
                render.loadScene(false, render.mIsSmallScreen);
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                render.mSceneGraph.setState(ScreenState.HOME);
                TransitionScene transitionScene = render.mSceneGraph;
                // Callback 2 renders after 500 ms.
                SceneCallback sceneCallback = new SceneCallback(render, 2);
                com.bumptech.glide.e_2.logDebug("Scene", "home2aodLocked");
                transitionScene.animator.startTransition(app.animation2.ScreenState.HOME_AOD_LOCKED, sceneCallback);
                return;
            }
            case 15: {
                PririTraRender render = this.scene;
                render.loadScene(false, render.mIsSmallScreen);
                // The reload comes before the stop here, the reverse of the other codes, and no
                // frame is requested after setting HOME.
                render.mSceneGraph.stop();
                render.lastAnimationType = app.animation2.ScreenState.NONE;
                render.mSceneGraph.setState(ScreenState.HOME);
                return;
            }
            default: {
                PririTraRender render = this.scene;
                render.mSceneGraph.stop();
                render.lastAnimationType = app.animation2.ScreenState.NONE;
                render.loadScene(false, render.mIsSmallScreen);
                render.pririTraRenderCtrl.refreshTextState(render.mSceneGraph, render.topHeight, render.mKeyguardToAodType, render.mIsSmallScreen);
                render.mSceneGraph.setState(ScreenState.AOD);
                render.mSceneGraph.requestRender();
                return;
            }
        }
    }
}
