/*
 * Masks the base effect's drawing with a bubble shape. A RoundRectNode is filled by the
 * shader_bubble shader with DST_IN blending, so the content under it survives only where the
 * shader has alpha. setEffectEnv picks the colour mode, shader brightness, saturation and bottom
 * alpha for night or day. onSizeChanged sizes the node and pushes the size and bottom-band
 * uniforms, and draw wraps the base drawing in a layer so DST_IN acts only inside it.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.RoundRectNode;

import app.glass.GlassEffectShader;

import app.log.WallpaperUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.R;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {

    public final GlassEffectShader bubbleShader;
    public final RoundRectNode bubbleNode;
    public float bottomHeight;
    public final float bottomRatio = 0.6f;
    public float bottomAlpha = 0.24f;

    public BubbleSurfaceLightEffect(Context context) {
        // 201 is the same colour mode that setEffectEnv picks for day, so a fresh instance starts
        // in the day mode.
        super(context, 201, 1.0f);
        initBlurNode();
        initAnimators();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the destination pixels already in the layer, scaled by this paint's source
        // alpha, so the shader works as a mask and adds no colour of its own.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        bubbleShader = new GlassEffectShader(context, R.raw.shader_bubble, 15);
        paint.setShader(bubbleShader);

        bubbleNode = new RoundRectNode(paint);
        addNode(bubbleNode);
    }

    @Override
    public final void setEffectEnv(int requestCode, boolean isNightMode, boolean enableHdr) {
        WallpaperUtils.logInfo("BubbleSurfaceLightEffect",
                com.bumptech.glide.d_2.newBuilderWithBooleans("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", enableHdr,
                        ", requestScene:").append(requestCode).toString());
        
        if(isNightMode){
            setColorMode(202);
            setShaderBrightness(1.6f);
            setShaderSaturation(1.6f);
            setBrightness(1.0f);
        }
        else {
            setColorMode(201);
            setShaderBrightness(1.44f);
            setShaderSaturation(1.64f);
            setBrightness(1.52f);
        }
        // Scene 1000 lowers the bottom alpha to 0.2 at night or 0.14 by day, and any other scene
        // restores 0.24. Only onSizeChanged writes uArea2BottomAlpha, so a new value reaches the
        // shader on the next size change.
        if (requestCode == 1000) {
            if (isNightMode) {
                bottomAlpha = 0.2f;
            } else {
                bottomAlpha = 0.14f;
            }
        } else {
            bottomAlpha = 0.24f;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // saveLayer 创建离屏缓冲区，供 DST_IN 混合使用
        if (bubbleNode != null) {
            // The layer is bounded by the node's own size rather than the view's. Save and restore
            // test the same field, so they always pair.
            canvas.saveLayer(0, 0, bubbleNode.width, bubbleNode.height, null);
        }
        super.draw(canvas);
        if (bubbleNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        float width = w;
        // The node starts below fallbackTop; for example h = 2400 and fallbackTop = 100 give a
        // height of 2300.
        float height = h - fallbackTop;
        bottomHeight = height;
        if (bubbleNode != null) {
            bubbleNode.width = width;
            bubbleNode.height = height;
            // Zero corner radii make the node a plain rectangle.
            bubbleNode.rx=bubbleNode.ry=0;
        }
        if (bubbleShader != null) {
            bubbleShader.setFloatUniform("uSize", width, height);
            // With bottomRatio 0.6, area 1 ends 40% of the way down: a height of 2300 gives
            // uArea1Bottom = 2300 × 0.4 = 920.
            bubbleShader.setFloatUniform("uArea1Bottom", bottomHeight*(1-bottomRatio));
            // Area 1's bottom alpha is always 0; only area 2 takes the scene-dependent
            // bottomAlpha.
            bubbleShader.setFloatUniform("uArea1BottomAlpha", 0f);
            bubbleShader.setFloatUniform("uArea2BottomAlpha", bottomAlpha);
        }
    }
}
