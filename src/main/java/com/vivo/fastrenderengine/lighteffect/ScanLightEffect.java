/*
 * Draws a scan light as a white blurred circle. The constructor builds one paint (white at 80%
 * alpha, 90 px normal blur, HDR info with ratio 1.2, plus SRC_ATOP blending when HDR is supported)
 * and a CircleNode that uses it. It then registers a 1000 ms linear animation group under key 3001
 * whose three callbacks are ScanLightUpdater instances bound to this effect. Position changes
 * arrive through updateScanPosition or setLightPosition, which write directly to the circle node.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.CircleNode;

import app.accessibility.CallbackAdapter;

import light.effect.ScanLightUpdater;

import log.LogFormatter;

import app.log.WallpaperUtils;

import animation.AnimationConfig;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class ScanLightEffect extends BaseSurfaceLightEffect {

    public final float hdrRatio = 1.2f;
    public final Paint paint = new Paint();
    public final CircleNode circleNode;    //用于进行光效绘制的圆形
    public final boolean hdrEnable;
    public float lightAlpha = 0.0f;
    public float lightBlurRadius = 0.0f;
    /** The scan light's width, its start x (one width off the left edge) and its y. */
    public float scanWidth = 0.0f;
    public float scanX = 0.0f;
    public float scanY = 0.0f;

    /**
     * Reports the view's own width from getWidth.
     */
    public final float getEffectWidth() {
        return getWidth();
    }

    /** Moves the scan light to x, y with the given width as its radius. */
    public final void updateScanPosition(float x, float y, float width) {
        // The width argument is passed straight on as the circle's radius.
        setLightPosition(x, y, width);
    }

    public final void setLightPosition(float x, float y, float radius){
        com.bumptech.glide.e_2.appendFloatAndLog(LogFormatter.format("[setLightPositon] cx:", x, ",cy:", y, ",radius:"), radius,
                "ScanLightEffect");
        // circleNode is assigned only after super(context) returns, so a call made before then
        // takes the logging branch instead of throwing.
        if (circleNode != null) {
            circleNode.x = x;
            circleNode.y = y;
            circleNode.setRadius(radius);
        } else {
            WallpaperUtils.logInfo("ScanLightEffect","[setLightPositon] mCircleNode is null");
        }
    }
    public ScanLightEffect(Context context, boolean isHDRSupport) {
        super(context);
        this.hdrEnable = isHDRSupport;
        if(hdrEnable){
            paint.setBlendMode(BlendMode.SRC_ATOP);
        }
        paint.setColor(Color.WHITE);
        WallpaperUtils.logValue("[setLightAlpha] alpha:", 0.8f, "ScanLightEffect");
        // The logged 0.8 matches the factor applied here: 255 × 0.8 = 204 after the int cast.
        paint.setAlpha((int) (255 * 0.8f));
        WallpaperUtils.logValue("[setLightBlurRadius] blurRadius:", 90.0f, "ScanLightEffect");
        paint.setMaskFilter(new BlurMaskFilter(90.0f, BlurMaskFilter.Blur.NORMAL));
        circleNode = new CircleNode(paint);
        WallpaperUtils.logValue("[switchHdrInfo] hdrEnable:true, hdrRatio:", hdrRatio, "ScanLightEffect");
        // HDR info is applied with true whatever isHDRSupport is; only the SRC_ATOP blend depends
        // on that flag.
        com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, hdrRatio);
        // Size changes on the circle are routed back to this effect through id 7.
        circleNode.sizeListener = new CallbackAdapter(7, this);
        addNode(circleNode);

        addGroup(3001,new AnimationConfig(0,
                1000,new LinearInterpolator(),
                new ScanLightUpdater(this),
                new ScanLightUpdater(this),
                new ScanLightUpdater(this),
                0));
        // useSaveLayer is cleared only after the node and the group are registered.
        useSaveLayer = false;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // When HDR is enabled, a layer using this paint is saved and restored after the base
        // drawing, with no drawing in between.
        if(hdrEnable){
            canvas.saveLayer(0,0,getWidth(),getHeight(),paint);
            canvas.restore();
        }
    }

}
