/*
 * Draws a circle of the node's radius and keeps width and height equal to its diameter. With
 * translation on, the circle is centred at the point DrawNode.draw has already moved to; otherwise
 * it is drawn at x and y.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleNode extends DrawNode {
    public float radius;

    public CircleNode(float centerX, float centerY, float initialRadius, Paint paint) {
        float diameter = initialRadius * 2.0f;
        // x and y are the centre, not a corner. DrawNode also pivots rotation on them for circles.
        // e.g. radius 10 gives width and height 20.
        this.translateEnabled = true;
        this.paint = paint;
        this.x = centerX;
        this.y = centerY;
        this.width = diameter;
        this.height = diameter;
        this.radius = initialRadius;
    }

    @Override // app.drawable.DrawNode
    public final String getName() {
        return "drawCircleNode";
    }

    @Override // app.drawable.DrawNode
    public void onDraw(Canvas canvas) {
        Paint paint = this.paint;
        if (this.translateEnabled) {
            canvas.drawCircle(0.0f, 0.0f, this.radius, paint);
        } else {
            canvas.drawCircle(this.x, this.y, this.radius, paint);
        }
    }

    public void setRadius(float newRadius) {
        this.radius = newRadius;
        float diameter = this.radius * 2.0f;
        this.height = diameter;
        this.width = diameter;
    }

    /**
     * Goes through DrawNode(Paint), which turns translation on; radius starts at 0 and position at
     * the origin.
     */
    public CircleNode(Paint paint) {
        super(paint);
    }
}
