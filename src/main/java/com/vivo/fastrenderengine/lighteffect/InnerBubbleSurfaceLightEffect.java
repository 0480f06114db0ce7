/*
 * Surface light effect with a rounded-rectangle bubble fill, drawn together with the light inside
 * one offscreen layer. updateTheme sets the look: night uses colour mode 302 with a roughly
 * 10%-alpha white fill and OVERLAY blending; day uses mode 301 with a roughly 10%-alpha grey fill
 * and DARKEN blending. The constructor applies the day theme, and setEffectEnv reapplies whichever
 * mode it receives. onSizeChanged sizes the bubble to the view minus fallbackTop with the base
 * cornerRadius, and setRect forwards the rect width and a fixed scale ratio to the renderer.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.shader.RectSetter;

import app.drawable.RoundRectNode;
import app.log.WallpaperUtils;

import log.LogFormatter;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class InnerBubbleSurfaceLightEffect extends BaseSurfaceLightEffect implements RectSetter {
    public final Paint bubblePaint;
    public final RoundRectNode bubbleLayer;
    /**
     * Records the night flag from the last setEffectEnv call; it starts false, so construction
     * applies the day theme.
     */
    public boolean nightMode = false;
    public final float scaleRatio = 1.0f;
    /**
     * updateTheme passes this value to setOpacity in both themes, so opacity is 4.0 either way.
     */
    public final float strokeWidth = 4.0f;

    public InnerBubbleSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f / 1.0f);
        initBlurNode();
        initAnimators();
        setOpacity(4.0f);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bubblePaint = paint;
        paint.setStyle(Paint.Style.FILL);
        // bubblePaint must already be assigned here, because updateTheme reads the field; the node
        // created next shares the same paint.
        updateTheme(nightMode);
        RoundRectNode roundRectNode = new RoundRectNode(paint);
        this.bubbleLayer = roundRectNode;
        addNode(roundRectNode);
        addListener(this);
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean isWideColorGamutEnable) {
        WallpaperUtils.logInfo("InnerBubbleSurfaceLightEffect", com.bumptech.glide.d_2.newBuilderWithBooleans("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", isWideColorGamutEnable, ", requestScene:").append(requestScene).toString());
        this.nightMode = isNightMode;
        updateTheme(isNightMode);
    }

    public final void updateTheme(boolean isNightMode) {
        float opacity = this.strokeWidth;
        Paint paint = this.bubblePaint;
        if (isNightMode) {
            setColorMode(302);
            setOpacity(opacity);
            paint.setColor(0x1AFFFFFF);
            paint.setBlendMode(null);
            paint.setBlendMode(BlendMode.OVERLAY);
            return;
        }
        setColorMode(301);
        setOpacity(opacity);
        paint.setColor(0x1A9D9D9D);
        paint.setBlendMode(null);
        paint.setBlendMode(BlendMode.DARKEN);
    }

    @Override // app.shader.RectSetter
    public final void setRect(float left, float top, float width, float height) {
        WallpaperUtils.logDebug("InnerBubbleSurfaceLightEffect", LogFormatter.newBuilder("[onShapeChanged] left:", left, ", top:", top, ", width:").append(width).append(", height:").append(height).toString());
        float ratio = this.scaleRatio;
        WallpaperUtils.logDebug("InnerBubbleSurfaceLightEffect", "[setScaleRatio] width:" + width + ", scaleRatio:" + ratio);
        int screenWidth = this.screenWidth;
        // Only the width reaches the renderer, together with ratio 1.0, -1 and the screen width;
        // left, top and height are just logged.
        this.renderer.setScaleRatio(width, ratio, -1.0f, screenWidth);
    }

    @Override
    public final void draw(Canvas canvas) {
        RoundRectNode roundRectNode = this.bubbleLayer;
        if (roundRectNode != null) {
            canvas.saveLayer(0.0f, 0.0f, roundRectNode.width, roundRectNode.height, null);
        }
        super.draw(canvas);
        if (roundRectNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        WallpaperUtils.logDebug("InnerBubbleSurfaceLightEffect", com.bumptech.glide.c_2.newBuilderWithInts(width, height, "[onSizeChanged] w:", ", h:", ", oldw:").append(oldWidth).append(", oldh:").append(oldHeight).toString());
        float layerWidth = width;
        // For example, a 1080 × 2400 view with fallbackTop 100 gives a 1080 × 2300 bubble, with
        // both corner radii set to the base cornerRadius.
        float layerHeight = height - this.fallbackTop;
        RoundRectNode bubbleLayer = this.bubbleLayer;
        if (bubbleLayer != null) {
            bubbleLayer.width = layerWidth;
            bubbleLayer.height = layerHeight;
            float cornerRadius = this.cornerRadius;
            bubbleLayer.ry = cornerRadius;
            bubbleLayer.rx = cornerRadius;
        }
    }
}
