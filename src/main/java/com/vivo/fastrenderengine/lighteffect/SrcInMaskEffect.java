/*
 * Clips the base effect's drawing to what is already on the canvas. draw renders it into a
 * full-view layer composited with SRC_IN, so it shows only where the destination beneath has
 * alpha.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class SrcInMaskEffect extends BaseSurfaceLightEffect {

    public final Paint paint = new Paint();

    public SrcInMaskEffect(Context context) {
        super(context);
        new Rect();
        new RectF();
        paint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public final void draw(Canvas canvas) {
        // restore must follow super.draw, since the SRC_IN composite of the layer happens at
        // restore.
        canvas.saveLayer(0,0,getWidth(),getHeight(),paint);
        super.draw(canvas);
        canvas.restore();
    }
}
