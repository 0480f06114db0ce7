/*
 * Surface light effect drawn through a SRC_IN layer, so its output appears only where the canvas
 * already has content. It starts with an icon width of 0, and setRect passes each new rect width
 * to the renderer as the icon width. setEffectEnv acts only for request scene 9002, where it picks
 * night or day shader brightness and saturation.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.ball.EffectController;
import app.shader.RectSetter;

import app.log.WallpaperUtils;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class IconSurfaceLightEffect extends BaseSurfaceLightEffect implements RectSetter {
    public final Paint blendPaint = new Paint();

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f / 1.0f);

        // Icon width stays 0 until the first setRect call supplies a real width.
        this.renderer.setIconWidth(0);

        initBlurNode();
        setOpacity(4.0f);
        initAnimators();

        this.blendPaint.setBlendMode(BlendMode.SRC_IN);
        addListener(this);

        setShaderBrightness(1.7f);
        setShaderSaturation(1.4f);

        this.useSaveLayer = false;
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean isWideColorGamutEnable) {
        if (requestScene != 9002) {
            return;
        }

        if (this.blurNode != null) {
            setOpacity(4.4f);
        }

        if (isNightMode) {
            setShaderBrightness(1.1f);
            setShaderSaturation(1.0f);
        } else {
            setShaderBrightness(0.9f);
            setShaderSaturation(1.4f);
        }
    }

    @Override // app.shader.RectSetter
    public final void setRect(float left, float top, float width, float height) {
        EffectController effectController = this.renderer;
        // The float width is truncated toward zero, so 95.8 becomes 95; left, top and height are
        // not used.
        effectController.setIconWidth((int) width);
        WallpaperUtils.logDebug("IconSurfaceLightEffect", "[onShapeChanged] Icon mode enabled: width=" + width);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer covers the full view, and blendPaint's SRC_IN applies when restore composites
        // it.
        canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), this.blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
