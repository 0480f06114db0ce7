/*
 * Checks keyguard and screen state and sends the matching render message, in two steps. Kind 0
 * posts a kind-1 task with the same tag to the controller's handler, but only when the scene
 * exists and is not animating. Any other kind performs the check and then calls scheduleRefresh
 * with 200.
 */
package app.handler;

import app.log.WallpaperUtils;
import app.wallpaper.AodUtils;
import render.node2.TransitionScene;

public final class StateCheckTask implements Runnable {
    public final NorteVioRender controller;
    public final int kind;
    public final String tag;

    public StateCheckTask(NorteVioRender norteVioRender, String str, int i) {
        this.kind = i;
        this.controller = norteVioRender;
        this.tag = str;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NorteVioRender norteVioRender = controller;
                TransitionScene transitionScene = norteVioRender.scene;
                // While the scene is null or animating, nothing is posted and this task makes no
                // retry.
                if (transitionScene != null && !transitionScene.isAnimating()) {
                    norteVioRender.handler.post(new StateCheckTask(norteVioRender, tag, 1));
                    break;
                }
                break;
            default:
                if (WallpaperUtils.isKeyguardLocked()) {
                    NorteVioRender norteVioRender2 = controller;
                    // Locked with the screen on sends 1002, and locked with the screen off sends
                    // 1001 only for a full AOD type. Unlocked with the screen on sends 1003, and
                    // unlocked with the screen off sends nothing.
                    if (!norteVioRender2.isScreenOff) {
                        norteVioRender2.handleRenderMsg(1002, tag);
                    } else if (AodUtils.isFullAodType(norteVioRender2.keyguardToAodType)) {
                        norteVioRender2.handleRenderMsg(1001, tag);
                    }
                    if (AodUtils.isFullAodType(norteVioRender2.keyguardToAodType)) {
                        norteVioRender2.isUnlock = false;
                    }
                } else if (!controller.isScreenOff) {
                    controller.handleRenderMsg(1003, tag);
                }
                controller.scheduleRefresh(200L);
                break;
        }
    }
}
