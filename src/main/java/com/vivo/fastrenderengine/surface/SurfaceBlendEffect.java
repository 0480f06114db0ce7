/*
 * Surface light effect built from the base's blur node, animators and light node, with the light
 * node's diffusion width scale and alpha set to 0. draw wraps everything in a full-canvas layer
 * whose DST_OVER paint puts the result behind what the canvas already holds.
 */
package com.vivo.fastrenderengine.surface;

import app.accessibility.CallbackAdapter;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

// 系统级别特效层效果
public final class SurfaceBlendEffect extends BaseSurfaceLightEffect {

    public final Paint blendPaint = new Paint();

    public SurfaceBlendEffect(Context context) {
        super(context);

        // 装配 BlurNode、动画及光效层
        initBlurNode();
        initAnimators();
        // At the end of the light node's start animations the effect is redrawn.
        initLightNode(this::fireInvalidate);
        // lightNode can be null after initLightNode, hence the guard.
        if (lightNode != null) {
            lightNode.shader.setDiffusionWidthScale(0);
            lightNode.shader.applyAlpha(0);
        }

        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
