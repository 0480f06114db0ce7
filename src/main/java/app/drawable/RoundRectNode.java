package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemProperties;

import java.lang.reflect.Method;

import app.reflect.FoldWallpaperUtils;
import app.utils.SystemEffectFlags;
import app.log.WallpaperUtils;

/**
 * Draws through a canvas drawG2RoundRect method when one is found, otherwise through plain
 * drawRoundRect.
 */
public final class RoundRectNode extends PaintNode {
    /**
     * Shared by all instances and cached after the first successful lookup. A null result is
     * looked up again on every draw.
     */
    public static Method g2RoundRectMethod;
    public float rx;
    public float ry;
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
        if (SystemEffectFlags.enabled && !SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true)) {
            return;
        }
        Paint paint = this.paint;
        // With useG2 off, plain drawRoundRect is always used.
        if (!this.useG2) {
            canvas.drawRoundRect(this.translateEnabled ? 0.0f : this.x, this.translateEnabled ? 0.0f : this.y, this.translateEnabled ? this.width : this.x + this.width, this.translateEnabled ? this.height : this.y + this.height, this.rx, this.ry, paint);
            return;
        }
        // This canvas type logs the call and forwards it through invokeMethod. It never falls back
        // to drawRoundRect, even when debugMethod is null.
        if (canvas instanceof ClipCanvas) {
            ClipCanvas clipCanvas = (ClipCanvas) canvas;
            // The box is origin-relative when translated, since the canvas already sits at (x, y).
            // Otherwise it is absolute, e.g. x 10, width 100 spans 10..110.
            float f = this.translateEnabled ? 0.0f : this.x;
            float f2 = this.translateEnabled ? 0.0f : this.y;
            float f3 = this.translateEnabled ? this.width : this.x + this.width;
            float f4 = this.translateEnabled ? this.height : this.y + this.height;
            float f5 = this.rx;
            float f6 = this.ry;
            clipCanvas.recordCall("drawG2RoundRect", "" + f + "," + f2 + "," + f3 + "," + f4 + " r=" + f5 + "," + f6 + " " + ClipCanvas.describePaint(paint));
            if (clipCanvas.canvas != null) {
                clipCanvas.invokeMethod("drawG2RoundRect", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Paint.class}, Float.valueOf(f), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4), Float.valueOf(f5), Float.valueOf(f6), paint);
                return;
            }
            return;
        }
        // Any reflection failure is logged and the rectangle is skipped for that frame.
        try {
            if (g2RoundRectMethod == null) {
                g2RoundRectMethod = FoldWallpaperUtils.findMethodInHierarchy(canvas.getClass(), "drawG2RoundRect", new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Paint.class});
            }
            if (g2RoundRectMethod != null) {
                Method method = g2RoundRectMethod;
                Float fValueOf = Float.valueOf(this.translateEnabled ? 0.0f : this.x);
                Float fValueOf2 = Float.valueOf(this.translateEnabled ? 0.0f : this.y);
                Float fValueOf3 = Float.valueOf(this.translateEnabled ? this.width : this.x + this.width);
                Float fValueOf4 = Float.valueOf(this.translateEnabled ? this.height : this.y + this.height);
                Object[] objArr = new Object[7];
                objArr[0] = fValueOf;
                objArr[1] = fValueOf2;
                objArr[2] = fValueOf3;
                objArr[3] = fValueOf4;
                objArr[4] = Float.valueOf(this.rx);
                objArr[5] = Float.valueOf(this.ry);
                objArr[6] = paint;
                method.invoke(canvas, objArr);
            } else {
                canvas.drawRoundRect(this.translateEnabled ? 0.0f : this.x, this.translateEnabled ? 0.0f : this.y, this.translateEnabled ? this.width : this.x + this.width, this.translateEnabled ? this.height : this.y + this.height, this.rx, this.ry, paint);
            }
        } catch (Exception e) {
            WallpaperUtils.logError("CanvasRender", "error: " + e);
        }
    }
}
