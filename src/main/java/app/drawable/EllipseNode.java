/*
 * Draws an ellipse by scaling the circle drawing on one axis so that the shorter side shrinks,
 * keeping the circle's radius.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class EllipseNode extends CircleNode {
    public EllipseNode(Paint paint) {
        super(paint);
    }

    @Override // app.drawable.CircleNode, app.drawable.DrawNode
    public final void onDraw(Canvas canvas) {
        // e.g. width 50, height 100: x is scaled by 0.5 around the centre, so a radius-50 circle
        // becomes 50 wide and 100 tall.
        if (this.height > this.width) {
            canvas.scale(this.width / this.height, 1.0f, this.translateEnabled ? 0.0f : this.x, this.translateEnabled ? 0.0f : this.y);
        } else {
            canvas.scale(1.0f, this.height / this.width, this.translateEnabled ? 0.0f : this.x, this.translateEnabled ? 0.0f : this.y);
        }
        super.onDraw(canvas);
    }

    @Override // app.drawable.CircleNode
    public final void setRadius(float newRadius) {
        // Unlike CircleNode, width and height are left as they are, so the ellipse's proportions
        // survive a radius change.
        this.radius = newRadius;
    }
}
