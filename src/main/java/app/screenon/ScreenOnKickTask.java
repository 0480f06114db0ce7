package app.screenon;

/**
 * Runs a deferred onScreenOff(0) on the render; cond selects a branch, but both branches make the
 * same call.
 */
public final class ScreenOnKickTask implements Runnable {

    public final int type;
    public final ScreenOnKFrameRender render;
    public ScreenOnKickTask(ScreenOnKFrameRender render, int cond) {
        this.type = cond;
        this.render = render;
    }
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ScreenOnKFrameRender render = this.render;
                render.onScreenOff(0);
                break;
            }
            default: {
                ScreenOnKFrameRender render = this.render;
                render.onScreenOff(0);
                break;
            }
        }
    }
}
