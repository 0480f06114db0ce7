/*
 * Holds a render, a caller name and a kind, all fixed at construction, and when run calls one of
 * two static ScreenOnKFrameRender methods with the render and the name.
 */
package app.screenon;

/**
 * Posted follow-up of a screen-on render. Kind 0 runs after a static frame is drawn with the screen
 * off and releases the render context; kind 1 is the delayed release that also pauses rendering.
 * from names the caller in the log.
 */
public final class ActivityHelper implements Runnable {
    public final ScreenOnKFrameRender render;
    public final String from;
    public final int kind;

    public ActivityHelper(ScreenOnKFrameRender render, String from, int kind) {
        this.render = render;
        this.from = from;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 0 takes the plain release; every other value, not just 1, releases and pauses.
        if (kind == 0) {
            ScreenOnKFrameRender.releaseRenderContext(render, from);
        } else {
            ScreenOnKFrameRender.releaseAndPause(render, from);
        }
    }
}
