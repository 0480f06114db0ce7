// Stand-in for the maker's UI kit drawable com.torviria.core.utils.l_2: a filled round rect with an optional
// stroke, used for list selectors and edit-text borders. Field names are the ones the app sets:
// a corner radius; b, c, d, e round the top-left, top-right, bottom-right and bottom-left corners;
// f stroke colours by state; i fill colours by state; l stroke width; p, q horizontal and vertical insets.
// a() re-reads the colours for the current state; b(color) sets the fill colour.
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class l_2 extends Drawable {
    public float a;
    public boolean b = true;
    public boolean c = true;
    public boolean d = true;
    public boolean e = true;
    public ColorStateList f;
    public ColorStateList i;
    public int l;
    public int p;
    public int q;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public l_2(int color) {
        this.i = ColorStateList.valueOf(color);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        a();
    }

    /** Re-reads the fill colour and the stroke colour for the current state. */
    public void a() {
        fillPaint.setColor(i != null ? i.getColorForState(getState(), i.getDefaultColor()) : 0);
        if (f != null) {
            strokePaint.setColor(f.getColorForState(getState(), f.getDefaultColor()));
        }
        strokePaint.setStrokeWidth(l);
    }

    public void b(int color) {
        this.i = ColorStateList.valueOf(color);
        fillPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = l / 2.0f;
        rect.set(bounds.left + p + half, bounds.top + q + half, bounds.right - p - half, bounds.bottom - q - half);
        float r = Math.min(a, Math.min(rect.width(), rect.height()) / 2.0f);
        float[] radii = {b ? r : 0, b ? r : 0, c ? r : 0, c ? r : 0, d ? r : 0, d ? r : 0, e ? r : 0, e ? r : 0};
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        if (fillPaint.getAlpha() != 0) {
            canvas.drawPath(path, fillPaint);
        }
        if (l > 0 && f != null) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public boolean isStateful() {
        return (f != null && f.isStateful()) || (i != null && i.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (f == null) {
            return false;
        }
        a();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
