/*
 * Clip-finish callback for the screen-on render. Type 0 waits 1500 ms on postHandler and then runs
 * ScreenOnRenderTask type 0, which calls onScreenOff(1). Every other type, including any value
 * above 3, schedules the delayed "screenOn" release.
 */
package app.screenon;

import app.slide.ClipCallback;

public final class ScreenOnRenderCallback implements ClipCallback {
    public final int type;
    public final ScreenOnKFrameRender render;
    public ScreenOnRenderCallback(ScreenOnKFrameRender render, int cond) {
        this.type = cond;
        this.render = render;
    }

    @Override
    public final void onFinished() {
        switch (this.type) {
            case 0: {
                ScreenOnKFrameRender render = this.render;
                // The task goes through postHandler, so onScreenOff runs on that handler's thread
                // rather than inside this callback.
                render.postHandler.postDelayed(new ScreenOnRenderTask(render, 0), 1500L);
                break;
            }
            case 1: {
                ScreenOnKFrameRender render = this.render;
                render.scheduleDelayedRelease("screenOn");
                break;
            }
            case 2: {
                ScreenOnKFrameRender render = this.render;
                render.scheduleDelayedRelease("screenOn");
                break;
            }
            case 3: {
                ScreenOnKFrameRender render = this.render;
                render.scheduleDelayedRelease("screenOn");
                break;
            }
            default: {
                ScreenOnKFrameRender render = this.render;
                render.scheduleDelayedRelease("screenOn");
                break;
            }
        }
    }
}
