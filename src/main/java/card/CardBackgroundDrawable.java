/*
 * Keeps two copies of the drawn rectangle: a float one for drawing and an int one for the outline.
 * updateBounds refreshes both whenever the bounds change. Changing radius, shadowSize or the
 * padding flags does not recompute them, so updateBounds must be called afterwards. getOpacity
 * always reports opaque, whatever alpha the color has.
 */
package card;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's background: a rounded rectangle in one color. With useCompatPadding the rectangle is
 * inset by the padding the shadow needs (see CardPaddingCalculator).
 */
public final class CardBackgroundDrawable extends Drawable {
    public float radius;
    public float shadowSize;
    public boolean useCompatPadding;
    public boolean preventCornerOverlap = true;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final RectF boundsF = new RectF();
    public final Rect boundsI = new Rect();

    public CardBackgroundDrawable(int color, float radius) {
        this.radius = radius;
        this.paint.setColor(color);
    }

    /**
     * Works out the drawn rectangle from bounds, or from the current bounds when bounds is null.
     */
    public void updateBounds(Rect bounds) {
        // A null argument means the current bounds, so callers can refresh after changing a field.
        if (bounds == null) {
            bounds = getBounds();
        }
        this.boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.boundsI.set(bounds);
        if (this.useCompatPadding) {
            float vertical = CardPaddingCalculator.verticalPadding(this.radius, this.shadowSize, this.preventCornerOverlap);
            float horizontal = CardPaddingCalculator.horizontalPadding(this.radius, this.shadowSize, this.preventCornerOverlap);
            // Padding is rounded up and applied on opposite sides alike. E.g. radius 16 and shadow
            // 4 with corner overlap give 4 + 0.293 * 16 ≈ 8.69 → 9 horizontally and 6 + 4.69 ≈
            // 10.69 → 11 vertically.
            this.boundsI.inset((int) Math.ceil(horizontal), (int) Math.ceil(vertical));
            // The float rectangle follows the rounded int one, so the drawing and the outline stay
            // the same shape.
            this.boundsF.set(this.boundsI);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(this.boundsF, this.radius, this.radius, this.paint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(this.boundsI, this.radius);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
