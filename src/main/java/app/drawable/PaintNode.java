/*
 * The kind given at construction fixes both the name getName reports and the branch onDraw takes.
 * Any kind other than 0 takes the box branch.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Node that draws its paint. Kind 0 fills the whole clip with the paint; kind 1 fills the node's
 * own box (x, y, width, height), so a shader or blend mode on the paint acts on that box only.
 */
public class PaintNode extends DrawNode {
    public final int kind;

    public PaintNode(Paint paint, int kind) {
        super(paint);
        this.kind = kind;
    }

    @Override // app.drawable.DrawNode
    public String getName() {
        return this.kind == 0 ? "drawPaintNode" : "drawRectNode";
    }

    @Override // app.drawable.DrawNode
    public void onDraw(Canvas canvas) {
        if (this.kind == 0) {
            canvas.drawPaint(this.paint);
            return;
        }
        // draw() has already translated to (x, y) when translateEnabled is set.
        float left = this.translateEnabled ? 0.0f : this.x;
        float top = this.translateEnabled ? 0.0f : this.y;
        canvas.drawRect(left, top, left + this.width, top + this.height, this.paint);
    }
}
