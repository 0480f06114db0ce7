/*
 * Draws a white outlined circle centred in the view to preview the brush size. The radius is kept
 * in dp, clamped to 4–26, together with its pixel equivalent. setProgressToBrushSize maps a 0..1
 * fraction onto that range. toBitmap snapshots the view and crops a square just large enough for
 * the circle and its stroke.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmearBrushSizeView extends View {
    /**
     * The 22 dp span used in setProgressToBrushSize is this maximum minus MIN_RADIUS_DP, so
     * progress 1 lands exactly here.
     */
    private static final float MAX_RADIUS_DP = 26.0f;
    private static final float MIN_RADIUS_DP = 4.0f;
    private static final float STROKE_WIDTH_DP = 2.0f;
    private final Paint mPaint;
    private float mRadiusDp;
    private float mRadiusPx;

    public SmearBrushSizeView(Context context) {
        super(context);
        // The paint is final, so each constructor creates it before
        // init() configures it.
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context);
    }

    public SmearBrushSizeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context);
    }

    public SmearBrushSizeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init(context);
    }

    /**
     * Multiplies the dp constants by display density to get pixels, and starts at the minimum
     * radius so the first draw has a valid size.
     */
    private void init(Context context) {
        float f = context.getResources().getDisplayMetrics().density;
        this.mPaint.setStyle(Paint.Style.STROKE);
        // -1 is opaque white as an ARGB int.
        this.mPaint.setColor(-1);
        this.mPaint.setStrokeWidth(STROKE_WIDTH_DP * f);
        this.mRadiusPx = MIN_RADIUS_DP * f;
        this.mRadiusDp = MIN_RADIUS_DP;
    }

    public float getCurrentRadiusDp() {
        return this.mRadiusDp;
    }

    public float getCurrentRadiusPx() {
        return this.mRadiusPx;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, this.mRadiusPx, this.mPaint);
    }

    /**
     * Clamps before converting, so mRadiusDp and mRadiusPx always agree. For example, 30 becomes
     * 26 dp, which is 78 px at density 3. invalidate() makes onDraw pick up the new radius.
     */
    public void setBrushRadius(float radiusDp) {
        float density = getResources().getDisplayMetrics().density;
        this.mRadiusDp = Math.max(MIN_RADIUS_DP, Math.min(MAX_RADIUS_DP, radiusDp));
        this.mRadiusPx = this.mRadiusDp * density;
        invalidate();
    }

    /**
     * The fraction is clamped to 0..1 and mapped to 4 + f × 22 dp. For example, 0.5 gives 15 dp.
     */
    public void setProgressToBrushSize(float f) {
        setBrushRadius(MIN_RADIUS_DP + (Math.max(0.0f, Math.min(1.0f, f)) * 22.0f));
    }

    public Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();
        // Before layout both sizes are 0, so callers get null instead of a bitmap.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(createBitmap));
        // The crop side is the circle diameter plus one stroke width. At density 2 with a 15 dp
        // radius this is 30 × 2 + 4 = 64 px, offset so that it is centred.
        int i = (int) ((getResources().getDisplayMetrics().density * STROKE_WIDTH_DP) + (this.mRadiusPx * 2.0f));
        Bitmap bitmap = Bitmap.createBitmap(createBitmap, (width - i) / 2, (height - i) / 2, i, i);
        createBitmap.recycle();
        return bitmap;
    }
}
