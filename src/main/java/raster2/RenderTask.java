/*
 * Acts on the RasterImageRender held in the listener's onActivityResumed field and checks that
 * renderer's screen flags when the task runs.
 */
package raster2;

import oneshot.render.ActivityObserverListener;

/**
 * 渲染任务
 */
public final class RenderTask implements Runnable {
    public final int type;
    public final ActivityObserverListener owner;

    public RenderTask(ActivityObserverListener listener, int type) {
        this.type = type;
        this.owner = listener;
    }

    @Override
    public final void run() {
        // For type 0, with the screen on, it starts animation 6 and clears mIsUnlock. Any other
        // type handles the unlock only when the screen is on and the keyguard is not locked.
        switch (type) {
            case 0: {
                RasterImageRender rasterImageRender = (RasterImageRender) this.owner.onActivityResumed;
                if (!rasterImageRender.mIsScreenOff) {
                    rasterImageRender.effectCtrl.startAnimation(6, true);
                    rasterImageRender.mIsUnlock = false;
                }
            }
            return;
            default: {
                RasterImageRender rasterImageRender = (RasterImageRender) this.owner.onActivityResumed;
                if (!rasterImageRender.mIsScreenOff && !rasterImageRender.mIsKeyguardLocked) {
                    rasterImageRender.handleScreenUnlock();
                }
            }
            return;
        }
    }
}
