/*
 * Wraps an inner drawable and sizes itself from its host view rather than from given bounds: it
 * takes the view's size, subtracts insetRect, and pushes each hidden side outward by the stroke
 * width. draw then pulls the visible area back by the same amount on the hidden sides, places it
 * with Gravity, and clips the inner drawable to it as a plain or rounded rectangle. The stroke on
 * a hidden side therefore falls outside the clip and is not drawn. strokeRect, insetRect and radii
 * must be assigned after construction, as StyleAnimator.applyBackground does.
 */
package edittext.style;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

public final class StrokeDrawable extends InsetDrawable {
    /**
     * Bit 1 turns on horizontal compensation in draw, and bit 2 turns on vertical compensation.
     */
    public int gravity;
    public StrokeRect strokeRect;
    public Rect insetRect;
    public float[] radii;
    public Path clipPath;

    /**
     * Computes bounds only when the callback is a View, that is, once the drawable is installed as
     * a view background; otherwise it returns and the bounds stay as they were.
     */
    public final void updateBounds() {
        StrokeRect strokeRect = this.strokeRect;
        Drawable.Callback callback = getCallback();
        Rect rect = null;
        if (callback instanceof View) {
            View view = (View) callback;
            rect = new Rect(0, 0, view.getRight() - view.getLeft(), view.getBottom() - view.getTop());
        }
        if (rect == null) {
            return;
        }
        rect.left += this.insetRect.left;
        rect.top += this.insetRect.top;
        rect.right -= this.insetRect.right;
        rect.bottom -= this.insetRect.bottom;
        // A hidden side adds -strokeWidth, which moves that edge outward. For example, a 200x60
        // view, insets (10,4,10,4), width 2 and only hideBottom give (10,4,190,58).
        rect.left += strokeRect.hideLeft ? -strokeRect.strokeWidth : 0;
        rect.top += strokeRect.hideTop ? -strokeRect.strokeWidth : 0;
        rect.right -= strokeRect.hideRight ? -strokeRect.strokeWidth : 0;
        rect.bottom -= strokeRect.hideBottom ? -strokeRect.strokeWidth : 0;
        // setBounds calls onBoundsChange and so updateBounds again, but the second pass computes
        // the same rectangle. Drawable.setBounds then sees no change, and the recursion stops.
        setBounds(rect);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        Drawable drawable = getDrawable();
        // A -2 from the inner drawable passes through unchanged.
        if (drawable.getOpacity() == -2) {
            return -2;
        }
        return this.strokeRect.equals(new Rect(0, 0, 0, 0)) ? drawable.getOpacity() : -3;
    }

    /**
     * Path.addRoundRect reads eight values, an x and a y radius for each corner, so the same
     * radius is written to all of them.
     */
    public final void setRadius(float radius) {
        float[] radiusArray = this.radii;
        radiusArray[0] = radius;
        radiusArray[1] = radius;
        radiusArray[2] = radius;
        radiusArray[3] = radius;
        radiusArray[4] = radius;
        radiusArray[5] = radius;
        radiusArray[6] = radius;
        radiusArray[7] = radius;
        updateBounds();
        invalidateSelf();
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        updateBounds();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        float[] cornerRadii = this.radii;
        StrokeRect strokeRect = this.strokeRect;
        // Created here in case the field was left null.
        if (this.clipPath == null) {
            this.clipPath = new Path();
        }
        Drawable drawable = getDrawable();
        Rect rect = new Rect();
        Rect bounds = getBounds();
        int width = bounds.width();
        // With bit 1, the width shrinks by the stroke width for each hidden left or right side,
        // undoing the outward push from updateBounds.
        if ((this.gravity & 1) != 0) {
            width += (strokeRect.hideLeft ? -strokeRect.strokeWidth : 0) + (strokeRect.hideRight ? -strokeRect.strokeWidth : 0);
        }
        int height = bounds.height();
        if ((this.gravity & 2) != 0) {
            height += (strokeRect.hideTop ? -strokeRect.strokeWidth : 0) + (strokeRect.hideBottom ? -strokeRect.strokeWidth : 0);
        }
        boolean hideLeft = strokeRect.hideLeft;
        // horizontal gravity: fill when no side is hidden, center when both are
        int horizontalGravity = Gravity.CENTER_HORIZONTAL;
        // A single hidden side anchors to the opposite edge: hideLeft alone gives right, and
        // hideRight alone gives left.
        if (!hideLeft && !strokeRect.hideRight) {
            horizontalGravity = Gravity.FILL_HORIZONTAL;
        } else if (!hideLeft || !strokeRect.hideRight) {
            horizontalGravity = Gravity.LEFT;
            if (hideLeft && !strokeRect.hideRight) {
                horizontalGravity = Gravity.RIGHT;
            }
        }
        boolean hideTop = strokeRect.hideTop;
        // Vertical placement follows the same rule: no hidden side fills, both hidden centers, top
        // alone anchors to the bottom, and bottom alone anchors to the top. For example, bounds
        // height 62, width 2 and hideBottom give a 60-high area at the top, so the bottom stroke
        // strip is clipped away.
        Gravity.apply(horizontalGravity | (!(hideTop || strokeRect.hideBottom) ? Gravity.FILL_VERTICAL : (!hideTop || !strokeRect.hideBottom) ? hideTop ? Gravity.BOTTOM : Gravity.TOP : Gravity.CENTER_VERTICAL), width, height, bounds, rect, getLayoutDirection());
        // Skips drawing when compensation leaves no visible area.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // Saving and restoring the canvas keeps this clip from affecting later drawing.
        canvas.save();
        RectF rectF = new RectF(rect);
        this.clipPath.reset();
        this.clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        // The rounded path is built every time, but it is used for clipping only when some radius
        // is positive; otherwise a plain rectangle clip is used.
        int length = cornerRadii.length;
        boolean hasRadius = false;
        for (int i = 0; i < length; i++) {
            if (cornerRadii[i] > 0.0f) {
                hasRadius = true;
            }
        }
        if (!hasRadius) {
            canvas.clipRect(rect);
        } else {
            canvas.clipPath(this.clipPath);
        }
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     * Leaves strokeRect, insetRect, radii and clipPath null.
     */
    public StrokeDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }
}
