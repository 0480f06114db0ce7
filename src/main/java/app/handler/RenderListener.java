/*
 * Holds only the full-AOD video render it was made for. The field is final, so a listener never
 * moves to another render.
 */
package app.handler;

import app.aod.preview.VideoFullAodRender;

/**
 * Listener of a full-AOD video render; the render it belongs to is reset to its lock frame when a
 * TaskRunnable of kind 2 runs for it.
 */
public class RenderListener {
    public final VideoFullAodRender render;

    public RenderListener(VideoFullAodRender render) {
        this.render = render;
    }
}
