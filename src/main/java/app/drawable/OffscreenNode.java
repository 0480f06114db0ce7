/*
 * Renders its children through an OffscreenRecorder at one twenty-fourth size and draws the result
 * scaled back up by 24, on hardware canvases only. Position and size go to the recorder rather
 * than to the base fields, so DrawNode.draw does not translate this node.
 */
package app.drawable;

import android.graphics.Canvas;

import java.util.ArrayList;

public final class OffscreenNode extends DrawNode {
    /**
     * Raw list; entries must be DrawNodes because the recorder casts each one.
     */
    public final ArrayList children = new ArrayList();
    public final OffscreenRecorder recorder;
    public final float scale;

    public OffscreenNode() {
        super(null);
        this.scale = 24.0f;
        this.recorder = new OffscreenRecorder();
    }

    @Override // app.drawable.DrawNode
    public final String getName() {
        return "drawOffscreenNode";
    }

    @Override // app.drawable.DrawNode
    public final void onDraw(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) {
            canvas.scale(this.scale, this.scale);
            // The recorder gets a new callback of kind 1 targeting this node, and reads scale and
            // children from it.
            canvas.drawRenderNode(this.recorder.record(new DispatchCallback(1, this)));
        }
    }

    @Override // app.drawable.DrawNode
    public final void setPosition(float offsetX, float offsetY) {
        this.recorder.offsetX = offsetX;
        this.recorder.offsetY = offsetY;
    }

    @Override // app.drawable.DrawNode
    public final void setSize(float newWidth, float newHeight) {
        this.width = newWidth;
        this.height = newHeight;
        this.recorder.width = newWidth;
        this.recorder.height = newHeight;
    }
}
