/*
 * Renders a light effect for a text area. The base drawing, blur and animators are captured in a
 * full-view layer composited with SRC_ATOP, and a tint rectangle is drawn over them inside that
 * same layer. setEffectEnv switches the tint between a faint white DARKEN wash by day and a grey
 * OVERLAY wash by night. setRect is registered on this object as a listener and forwards the width
 * to the renderer's scale ratio.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.shader.RectSetter;

import androidx.exifinterface.media.LogHelper;

import app.log.WallpaperUtils;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class TextSurfaceLightEffect extends BaseSurfaceLightEffect implements RectSetter {

    public final Paint glowPaint = new Paint();
    public final Paint overlayPaint = new Paint();
    public final float scaleRatio = 1.0f;
    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initBlurNode();
        overlayPaint.setStyle(Paint.Style.FILL);
        // 0x0f alpha is 15/255, about 6% white. The blend mode is cleared to null before DARKEN is
        // set, the same pair of calls used in setEffectEnv.
        overlayPaint.setColor(0x0fffffff);
        overlayPaint.setBlendMode(null);
        overlayPaint.setBlendMode(BlendMode.DARKEN);
        setOpacity(4.0f);

        initAnimators();
        glowPaint.setBlendMode(BlendMode.SRC_ATOP);

        addListener(this);
        setShaderBrightness(1.5f);
        setShaderSaturation(1.5f);

        useSaveLayer=false;
    }

    @Override
    public final void draw(Canvas canvas) {
        if(tempPath!=null){
            // The clip is applied before saveLayer, so the restore in this method does not remove
            // it.
            canvas.clipPath(tempPath);
        }
        canvas.saveLayer(0,0,getWidth(),getHeight(),glowPaint);
        super.draw(canvas);
        // The tint is drawn after super.draw and inside the layer, so it blends with the effect's
        // pixels before the SRC_ATOP composite.
        canvas.drawRect(0,0,getWidth(),getHeight(), overlayPaint);
        canvas.restore();
    }

    @Override
    public final void setEffectEnv(int requestCode, boolean isNightMode, boolean enableHdr) {
        LogHelper.appendAndLog(com.bumptech.glide.d_2.newBuilderWithBooleans("[setEffectEnv] isNightMode:", isNightMode,
                ", enableHdr:", enableHdr, ", requestScene:"), requestCode, "TextSurfaceLightEffect");
        if(isNightMode){
            overlayPaint.setBlendMode(null);
            // 0x33 alpha is 51/255, about 20% grey, blended with OVERLAY at night.
            overlayPaint.setColor(0x339d9d9d);
            overlayPaint.setBlendMode(BlendMode.OVERLAY);
        }
        else {
            overlayPaint.setColor(0x0fffffff);
            overlayPaint.setBlendMode(null);
            overlayPaint.setBlendMode(BlendMode.DARKEN);
        }
    }

    @Override
    public final void setRect(float ox, float oy, float width, float height) {
        // Only width is used, and the ratio is the constant 1.0; ox, oy and height are ignored,
        // and -1.0 and screenWidth are passed as fixed extra arguments.
        float ratio = scaleRatio;
        WallpaperUtils.logDebug("TextSurfaceLightEffect","[setScaleRatio] width:"+width +", scaleRatio:"+ratio);
        renderer.setScaleRatio(width, ratio, -1.0f, screenWidth);
    }
}
