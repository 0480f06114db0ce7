/*
 * Layered blur effect composited with SRC_IN onto what the canvas already holds, with HDR 1.4 on
 * both the layer paint and the blur node. draw opens its own layer sized to the effect instead of
 * the base's full-canvas one. As a RectSetter, it scales the controller relative to the first
 * positive width it receives.
 */
package com.vivo.fastrenderengine.edge;

import com.vivo.fastrenderengine.base.LayeredEffect;
import app.log.WallpaperUtils;
import app.shader.RectSetter;
import com.bumptech.glide.d_2;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class BlendJalneTorEffect extends LayeredEffect implements RectSetter {
    public float scaleWidth;
    public final Paint paint = new Paint();

    public BlendJalneTorEffect(Context context) {
        super(context, 101);

        // Cleared so LayeredEffect.draw opens no second layer inside the SRC_IN layer made by this
        // class's draw.
        layerEnabled = false;

        // 初始化 renderer
        setup();
        renderer.setRadius(14.0f);
        paint.setBlendMode(BlendMode.SRC_IN);
        d_2.setPaintHdrInfo(paint, true, 1.4f);

        if (blurNode != null) {
            blurNode.setHdrInfo(1.4f);
            WallpaperUtils.logDebug("BlendJalneTorEffect", "setHdr:1.4");
        } else {
            WallpaperUtils.logWarn("BlendJalneTorEffect", "setHdr but mBlurNode is null");
        }

        effectList.add(this);
    }

    @Override
    public final void setRect(float left, float top, float width, float height) {
        // The first positive width becomes the reference. Widths 300 then 150 pass (300, 1, 150,
        // screenWidth) on the second call. A zero or negative width is stored but replaced on the
        // next call, until a positive one arrives.
        if (scaleWidth <= 0) {
            scaleWidth = width;
        }
        WallpaperUtils.logDebug("BlendJalneTorEffect", "[setScaleRatio] width:" + scaleWidth + ",innerWidth:" + width);
        renderer.setScaleParams(scaleWidth, 1.0f, width, screenWidth);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.saveLayer(0f, 0f, getWidth(), getHeight(), paint);
        super.draw(canvas);
        canvas.restore();
    }
}
