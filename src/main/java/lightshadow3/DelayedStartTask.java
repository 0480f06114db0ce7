/*
 * Reacts to a finished clip by scheduling a RenderTask on the owner's main handler 1.5 seconds
 * later. Both branches end in the owner's restartPlayback, because RenderTask treats mode 3 and
 * mode 0 the same way.
 */
package lightshadow3;

import app.slide.ClipCallback;

public final class DelayedStartTask implements ClipCallback {
    public final int mode;
    public final LightShadowRender owner;

    public DelayedStartTask(LightShadowRender owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        // Mode 0 posts RenderTask mode 3 and any other mode posts mode 0. The 1500 ms delay is the
        // same in both branches.
        switch (this.mode) {
            case 0:
                LightShadowRender lightShadowRender = this.owner;
                lightShadowRender.mainHandler.postDelayed(new RenderTask(lightShadowRender, 3), 1500L);
                break;
            default:
                LightShadowRender lightShadowRender2 = this.owner;
                lightShadowRender2.mainHandler.postDelayed(new RenderTask(lightShadowRender2, 0), 1500L);
                break;
        }
    }
}
