package app.lighteffect;

import app.drawable.CanvasRenderer;

import java.util.function.Consumer;

/**
 * Tells the effect its view changed size, passing the new and the previous size.
 */
public final class ResizeAction implements Consumer {
    public final int width;
    public final int height;
    public final int oldWidth;
    public final int oldHeight;

    public ResizeAction(int width, int height, int oldWidth, int oldHeight) {
        this.width = width;
        this.height = height;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
    }

    @Override
    public final void accept(Object obj) {
        ((CanvasRenderer) obj).onSizeChanged(this.width, this.height, this.oldWidth, this.oldHeight);
    }
}
