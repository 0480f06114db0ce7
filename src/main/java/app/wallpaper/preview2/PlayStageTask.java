/*
 * Runnable that carries a stage name to a static StyleRender method chosen by kind: 0 calls
 * releaseRenderContext, and any other value calls pauseRender, both with the owner and the stage.
 */
package app.wallpaper.preview2;

public final class PlayStageTask implements Runnable {
    public final int kind;
    public final StyleRender owner;
    public final String stage;

    public PlayStageTask(StyleRender owner, String stage, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                StyleRender.releaseRenderContext(owner, stage);
                return;
            default:
                StyleRender.pauseRender(owner, stage);
        }
    }
}
