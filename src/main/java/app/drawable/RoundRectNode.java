/*
 * Draws a rounded rectangle, preferring a drawG2RoundRect method found by reflection and falling
 * back to the standard drawRoundRect. A ClipCanvas gets the call recorded with its arguments, then
 * forwarded when it wraps a canvas. Every path computes the same box: with translation on it runs
 * from 0,0 to width,height, since DrawNode.draw has already moved to x,y. Otherwise it runs from
 * x,y to x plus width, y plus height.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemProperties;

import java.lang.reflect.Method;

import app.reflect.FoldWallpaperUtils;
import app.utils.SystemEffectFlags;
import app.log.WallpaperUtils;

public final class RoundRectNode extends PaintNode {
    /**
     * Shared by all instances and looked up on the first canvas class seen; a null result is
     * looked up again on each draw.
     */
    public static Method g2RoundRectMethod;
    public float rx;
    public float ry;
    /**
     * Set true by the constructor; false forces the standard drawRoundRect.
     */
    public boolean useG2;

    public RoundRectNode(Paint paint) {
        super(paint, 1);
        this.useG2 = true;
    }

    @Override // app.drawable.DrawNode
    public final String getName() {
        return "drawRoundRectNode";
    }

    @Override // app.drawable.DrawNode
    public final void onDraw(Canvas canvas) {
        // While system-effect flags are on, this property can turn the node off; it defaults to
        // drawing.
        if (SystemEffectFlags.enabled && !SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true)) {
            return;
        }
        Paint paint = this.paint;
        if (!this.useG2) {
            canvas.drawRoundRect(this.translateEnabled ? 0.0f : this.x, this.translateEnabled ? 0.0f : this.y, this.translateEnabled ? this.width : this.x + this.width, this.translateEnabled ? this.height : this.y + this.height, this.rx, this.ry, paint);
            return;
        }
        if (canvas instanceof ClipCanvas) {
            ClipCanvas clipCanvas = (ClipCanvas) canvas;
            float left = this.translateEnabled ? 0.0f : this.x;
            float top = this.translateEnabled ? 0.0f : this.y;
            float right = this.translateEnabled ? this.width : this.x + this.width;
            float bottom = this.translateEnabled ? this.height : this.y + this.height;
            float radiusX = this.rx;
            float radiusY = this.ry;
            clipCanvas.recordCall("drawG2RoundRect", "" + left + "," + top + "," + right + "," + bottom + " r=" + radiusX + "," + radiusY + " " + ClipCanvas.describePaint(paint));
            // If the ClipCanvas holds no canvas, the call is only recorded and nothing is drawn.
            if (clipCanvas.canvas != null) {
                clipCanvas.invokeMethod("drawG2RoundRect", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Paint.class}, Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom), Float.valueOf(radiusX), Float.valueOf(radiusY), paint);
                return;
            }
            return;
        }
        try {
            if (g2RoundRectMethod == null) {
                g2RoundRectMethod = FoldWallpaperUtils.findMethodInHierarchy(canvas.getClass(), "drawG2RoundRect", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Paint.class});
            }
            if (g2RoundRectMethod != null) {
                Method method = g2RoundRectMethod;
                Float fValueOf = Float.valueOf(this.translateEnabled ? 0.0f : this.x);
                Float fValueOf2 = Float.valueOf(this.translateEnabled ? 0.0f : this.y);
                // e.g. x 10 and width 100 with translation off give a right edge of 110.
                Float fValueOf3 = Float.valueOf(this.translateEnabled ? this.width : this.x + this.width);
                Float fValueOf4 = Float.valueOf(this.translateEnabled ? this.height : this.y + this.height);
                Object[] args = new Object[7];
                args[0] = fValueOf;
                args[1] = fValueOf2;
                args[2] = fValueOf3;
                args[3] = fValueOf4;
                args[4] = Float.valueOf(this.rx);
                args[5] = Float.valueOf(this.ry);
                args[6] = paint;
                method.invoke(canvas, args);
            } else {
                // Reached when no drawG2RoundRect method was found.
                canvas.drawRoundRect(this.translateEnabled ? 0.0f : this.x, this.translateEnabled ? 0.0f : this.y, this.translateEnabled ? this.width : this.x + this.width, this.translateEnabled ? this.height : this.y + this.height, this.rx, this.ry, paint);
            }
        } catch (Exception e) {
            // Any reflective failure is logged, and that frame draws nothing for this node.
            WallpaperUtils.logError("CanvasRender", "error: " + e);
        }
    }
}
