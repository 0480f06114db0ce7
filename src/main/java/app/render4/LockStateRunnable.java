/*
 * Runnable that moves a PririTraRender's lock-screen state in two steps, carrying a reason string
 * through to the render messages. Action 0 checks that the scene graph exists and is idle, then
 * posts a copy of itself with action 1 to the render's handler. If the graph is null or animating,
 * nothing is posted and no retry is made. Any other action picks render message 1003, 1002 or 1001
 * from the screen, AOD and apply-in-lock flags.
 */
package app.render4;

import app.wallpaper.AodUtils;
import render.node2.TransitionScene;

public final class LockStateRunnable implements Runnable {
    public final int action;
    public final PririTraRender scene;
    public final String reason;

    public LockStateRunnable(PririTraRender pririTraRender, String reason, int action) {
        this.action = action;
        this.scene = pririTraRender;
        this.reason = reason;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                PririTraRender render = this.scene;
                TransitionScene transitionScene = render.mSceneGraph;
                if (transitionScene != null && !transitionScene.isAnimating()) {
                    // Posting rather than running inline defers the message work to a later turn
                    // of the handler.
                    render.handler.post(new LockStateRunnable(render, this.reason, 1));
                    return;
                }
                return;
            }
            default: {
                PririTraRender render = this.scene;
                boolean screenOff = render.mIsScreenOff;
                String message = this.reason;
                // Screen on and not heading to AOD: 1003 if checkApplyInCurLock is false, else
                // 1002. Otherwise 1001 only for a full AOD type, and no message for other types.
                if (!screenOff && !render.mIsLockToAod) {
                    if (!render.checkApplyInCurLock()) {
                        render.handleRenderMsg(1003, message, false);
                    } else {
                        render.handleRenderMsg(1002, message, false);
                    }
                } else if (AodUtils.isFullAodType(render.mKeyguardToAodType)) {
                    render.handleRenderMsg(1001, message, false);
                }
                // Runs after either branch, so a full AOD type clears mIsUnlock even when the
                // screen is on.
                if (AodUtils.isFullAodType(render.mKeyguardToAodType)) {
                    render.mIsUnlock = false;
                    return;
                }
                return;
            }
        }
    }
}
