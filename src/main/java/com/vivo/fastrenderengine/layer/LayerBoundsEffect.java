/*
 * Draws the base render effect's content into an offscreen layer clipped to the view bounds, then
 * restores it.
 */
package com.vivo.fastrenderengine.layer;

import android.content.Context;
import android.graphics.Canvas;

import com.vivo.fastrenderengine.base.BaseRenderEffect;

public final class LayerBoundsEffect extends BaseRenderEffect {
    public LayerBoundsEffect(Context context) {
        super(context);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.saveLayer(getLeft(), getTop(), getRight(), getBottom(), null);
        super.draw(canvas);
        canvas.restore();
    }
}
