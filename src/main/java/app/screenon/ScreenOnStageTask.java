package app.screenon;

/**
 * Type 0 releases the render context for the given stage, and any other type releases the player and pauses for it.
 */
public final class ScreenOnStageTask implements Runnable {

    public final int type;
    public final ScreenOnKFrameRender render;
    public final String stage;
    public ScreenOnStageTask(ScreenOnKFrameRender render, String name, int cond) {
        this.type = cond;
        this.render = render;
        this.stage = name;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ScreenOnKFrameRender.releaseRenderContext(this.render, this.stage);
                break;
            }
            default: {
                ScreenOnKFrameRender.releaseAndPause(this.render, this.stage);
                break;
            }
        }
    }
}
