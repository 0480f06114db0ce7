/*
 * Draws the base effect's nodes inside an offscreen layer bounded by the view's left, top, right
 * and bottom, so that their output is composited as a single unit.
 */
package com.vivo.fastrenderengine.generating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.base.BaseRenderEffect;

public final class SimpleLayerEffect extends BaseRenderEffect {

    public SimpleLayerEffect(Context context) {
        super(context);
        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        
        new RectF();
        new RectF();
        new RectF();
        new RectF();
        new RectF();
        new RectF();
        
        new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer takes no paint and matches the view bounds exactly, so anything drawn outside
        // them is cut off; restore must follow super.draw.
        canvas.saveLayer(getLeft(), getTop(), getRight(), getBottom(), null);
        super.draw(canvas);
        canvas.restore();
    }
}
