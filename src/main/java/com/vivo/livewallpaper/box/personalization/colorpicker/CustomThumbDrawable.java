/*
 * Draws a colour-picker slider thumb as three circles centred in its bounds: a white outer disc,
 * an inner disc in the chosen colour, and a faint dark ring just inside the inner disc's edge.
 * Radii start as dp values converted to pixels when the drawable is built, and the setters can
 * replace them. Only a colour change asks for a redraw.
 */
package com.vivo.livewallpaper.box.personalization.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.f_2;

public class CustomThumbDrawable extends Drawable {
    private int mInnerRadius;
    private Paint mInnerShadowPaint;
    private int mInnerShadowRadius;
    private int mOuterRadius;
    /**
     * 滑块外圆画笔
     */
    private Paint mOutCirclePaint;
    /**
     * 滑块内圆画笔
     */
    private Paint mInnerCirclePaint;
    private long mInnerCircleColor;
    private Context mContext;

    public CustomThumbDrawable(Context context) {
        this.mContext = context;
        initData();
    }

    private void initData() {
        mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setAntiAlias(true);
        // mInnerCircleColor still holds its field default here, so the inner disc uses that value
        // until setInnerCircleColor is called.
        mInnerCirclePaint.setColor(mInnerCircleColor);
        mInnerRadius = f_2.dpToPx(mContext, 12.0F);

        mInnerShadowPaint = new Paint();
        mInnerShadowPaint.setAntiAlias(true);
        mInnerShadowPaint.setColor(0x14000000);
        // No stroke width is set, so the ring draws as a hairline outline. mInnerShadowRadius
        // (1dp) only moves that outline inward from the inner disc's edge.
        mInnerShadowPaint.setStyle(Paint.Style.STROKE);
        mInnerShadowRadius = f_2.dpToPx(mContext, 1.0F);

        mOutCirclePaint = new Paint();
        mOutCirclePaint.setAntiAlias(true);
        mOutCirclePaint.setColor(Color.WHITE);
        mOuterRadius = f_2.dpToPx(mContext, 15.0F);
    }

    /**
     * Alpha and colour-filter requests are ignored; each paint keeps the colour it was given.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        //do nothing
    }

    /**
     * The radius setters only store pixel values and do not call invalidateSelf, so a new radius
     * shows on the next draw that something else triggers.
     */
    public void setInnerShadowRadius(int innerShadowRadius) {
        this.mInnerShadowRadius = innerShadowRadius;
    }

    public void setInnerRadius(int innerRadius) {
        this.mInnerRadius = innerRadius;
    }

    public void setOuterRadius(int outerRadius) {
        this.mOuterRadius = outerRadius;
    }

    public void setInnerCircleColor(int color) {
        mInnerCircleColor = color;
        // The paint is updated as well as the field, and invalidateSelf makes the new colour
        // appear right away.
        mInnerCirclePaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Translating to the bounds' centre lets every circle be drawn at the origin. save and
        // restore keep that translation off the caller's canvas.
        canvas.translate(getBounds().centerX(), getBounds().centerY());
        canvas.drawCircle(0, 0, mOuterRadius, mOutCirclePaint);
        canvas.drawCircle(0, 0, mInnerRadius, mInnerCirclePaint);
        // This is drawn last so the ring sits on top of the inner fill. With the default radii it
        // lies at 12dp - 1dp = 11dp.
        canvas.drawCircle(0, 0, mInnerRadius - mInnerShadowRadius, mInnerShadowPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        //do nothing
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }

    /**
     * With the default values the outer circle is the largest, so this is the thumb's full visual
     * radius.
     */
    public int getRadius() {
        return mOuterRadius;
    }
}
