package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * x and y are the centre. width and height hold the diameter.
 */
public class CircleNode extends DrawNode {
    public float radius;

    public CircleNode(float f, float f2, float f3, Paint paint) {
        // E.g. radius 20 gives a 40x40 box.
        float f4 = f3 * 2.0f;
        this.translateEnabled = true;
        this.paint = paint;
        this.x = f;
        this.y = f2;
        this.width = f4;
        this.height = f4;
        this.radius = f3;
    }

    @Override // app.drawable.DrawNode
    public final String getName() {
        return "drawCircleNode";
    }

    @Override // app.drawable.DrawNode
    public void onDraw(Canvas canvas) {
        Paint paint = this.paint;
        // DrawNode.draw has already moved the canvas to (x, y), so the circle is drawn at the
        // origin.
        if (this.translateEnabled) {
            canvas.drawCircle(0.0f, 0.0f, this.radius, paint);
        } else {
            canvas.drawCircle(this.x, this.y, this.radius, paint);
        }
    }

    public void setRadius(float f) {
        this.radius = f;
        float f2 = this.radius * 2.0f;
        this.height = f2;
        this.width = f2;
    }

    /**
     * Radius and position stay zero until set.
     */
    public CircleNode(Paint paint) {
        super(paint);
    }
}
