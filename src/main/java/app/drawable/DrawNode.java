/*
 * Base for drawable nodes. draw() wraps the subclass's onDraw in save and restore, applying in
 * order the preDraw hook, a rotation, a translation to x and y, and the postDraw hook. Subclasses
 * supply a name and onDraw, and may override how position and size are stored.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class DrawNode {
    public float height;
    public PreDrawListener preDraw;
    public CanvasDecorator postDraw;
    public SizeChangedListener sizeListener;
    public boolean translateEnabled;
    public float width;
    public float x;
    public float y;
    public float rotation = 0.0f;
    public Paint paint;

    public DrawNode(Paint paint) {
        this.translateEnabled = true;
        this.paint = paint;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // preDraw runs before rotation and translation, so it works in the parent's coordinates.
        if (this.preDraw != null) {
            this.preDraw.onPreDraw(canvas);
        }
        if (this.rotation != 0.0f) {
            if (this instanceof CircleNode) {
                canvas.rotate(this.rotation, this.x, this.y);
            } else {
                // Circles pivot on x and y as their centre; other nodes pivot on the box centre,
                // e.g. x 100 with width 50 gives pivot x 125.
                canvas.rotate(this.rotation, this.x + (this.width / 2.0f), this.y + (this.height / 2.0f));
            }
        }
        // Skipped at the origin. With translation off, subclasses must place themselves at x and
        // y.
        if (this.translateEnabled && (this.x != 0.0f || this.y != 0.0f)) {
            canvas.translate(this.x, this.y);
        }
        if (this.postDraw != null) {
            this.postDraw.apply(canvas);
        }
        onDraw(canvas);
        canvas.restore();
    }

    public abstract String getName();

    public abstract void onDraw(Canvas canvas);

    public void setPosition(float posX, float posY) {
        this.x = posX;
        this.y = posY;
    }

    public void setSize(float f, float f2) {
        this.width = f;
        this.height = f2;
    }

    /**
     * Unlike DrawNode(Paint), this leaves translateEnabled false and paint null.
     */
    public DrawNode() {
    }
}
