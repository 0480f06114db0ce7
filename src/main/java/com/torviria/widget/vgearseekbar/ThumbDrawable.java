/*
 * Draws a circular thumb as a coloured ring around a filled inner circle, centred in the
 * drawable's bounds. setRadii and setColorsAndRadii update the public size and colour fields and
 * push them into the two paints, which must be assigned before these calls take effect. draw then
 * reads only those fields.
 */
package com.torviria.widget.vgearseekbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class ThumbDrawable extends Drawable {

    public Paint outerPaint;
    public Paint innerPaint;
    public int outerColor, innerColor;
    public int outerRadius, innerRadius;

    /**
     * Does nothing when both radii are unchanged or outerPaint is null; the ring's stroke width is
     * outer minus inner, so 20 and 12 give 8.
     */
    public void setRadii(final int outer, final int inner, boolean shouldInvalidate) {
        if (outerRadius != outer || innerRadius != inner) {
            if (outerPaint == null) {
                return;
            }
            outerRadius = outer;
            innerRadius = inner;
            outerPaint.setStrokeWidth(outer - inner);
            if (shouldInvalidate) {
                invalidateSelf();
            }
        }
    }

    /**
     * Repaints once at the end even if nothing changed; setRadii is told not to invalidate, so no
     * second repaint is queued.
     */
    public void setColorsAndRadii(final int outerC, final int innerC, final int outerR, final int innerR) {
        if (outerColor != outerC || innerColor != innerC) {
            outerColor = outerC;
            innerColor = innerC;
            outerPaint.setColor(outerColor);
            innerPaint.setColor(innerColor);
        }
        setRadii(outerR, innerR, false);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // With radii 20 and 12 the ring is drawn at radius 16, so a stroke of width 8 covers 12 to
        // 20.
        final float cX = getBounds().centerX();
        final float cY = getBounds().centerY();

        // Outer ring is centred between the two radii, then the inner circle on top
        canvas.drawCircle(cX, cY, outerRadius - (outerRadius - innerRadius) / 2f, outerPaint);
        canvas.drawCircle(cX, cY, innerRadius, innerPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (outerPaint != null) {
            outerPaint.setAlpha(alpha);
        }

        if (innerPaint != null) {
            innerPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (outerPaint != null) {
            outerPaint.setColorFilter(colorFilter);
        }

        if (innerPaint != null) {
            innerPaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // UNKNOWN makes no promise about opacity to the framework.
        return PixelFormat.UNKNOWN;
    }
}
