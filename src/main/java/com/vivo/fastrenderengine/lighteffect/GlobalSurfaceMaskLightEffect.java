/*
 * Surface light effect masked by a full-width rectangle whose alpha comes from a glass-effect
 * shader read from a raw resource. The constructor sets up blur, opacity and animators, then adds
 * the mask node with a DST_IN paint. drawNodes draws the base nodes and the mask into one
 * offscreen layer the size of the mask. onSizeChanged sizes the mask to the view minus fallbackTop
 * and sends that size and the band boundaries to the shader.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.DrawNode;
import app.drawable.RoundRectNode;
import app.glass.GlassEffectShader;
import app.log.WallpaperUtils;

import log.LogFormatter;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import com.vivo.livewallpaper.box.R;

public final class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    public final GlassEffectShader gradientShader;
    /**
     * Height last given to the mask: the view height minus fallbackTop.
     */
    public float maskHeight;
    public final RoundRectNode maskLayer;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);

        initBlurNode();
        setOpacity(50.0f);
        initAnimators();

        Paint applyTo = new Paint(Paint.ANTI_ALIAS_FLAG);
        applyTo.setStyle(Paint.Style.FILL);
        // DST_IN scales what is already in the layer by the shader's alpha, so it only masks nodes
        // drawn before the mask node.
        applyTo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        GlassEffectShader glassEffectShader = new GlassEffectShader(context, R.raw.global_surface_mask_light_effect_glass_effect_shader, 19);
        this.gradientShader = glassEffectShader;
        applyTo.setShader(glassEffectShader);

        RoundRectNode roundRectNode = new RoundRectNode(applyTo);
        this.maskLayer = roundRectNode;
        addNode(roundRectNode);
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        DrawNode drawNode = this.maskLayer;
        if (drawNode != null) {
            canvas.saveLayer(0.0f, 0.0f, drawNode.width, drawNode.height, null);
        }
        super.drawNodes(canvas);
        if (drawNode != null) {
            canvas.restore();
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        StringBuilder sb = com.bumptech.glide.c_2.newBuilderWithInts(width, height, "[onSizeChanged] w:", ", h:", ", oldw:");
        com.torviria.core.utils.f_2.appendInts(sb, oldWidth, ", oldh:", oldHeight, ", Padding: [");
        sb.append(0);
        sb.append(", ");
        LogFormatter.appendPair(sb, this.fallbackTop, ", ", 0, ", ");
        WallpaperUtils.logDebug("GlobalSurfaceMaskLightEffect", sb.append(0).append("]").toString());

        float layerWidth = width;
        // The mask excludes fallbackTop; for example, a 2400 px view with fallbackTop 100 gives a
        // 2300 px mask.
        float layerHeight = height - this.fallbackTop;
        this.maskHeight = layerHeight;
        RoundRectNode roundRectNode = this.maskLayer;
        if (roundRectNode != null) {
            roundRectNode.width = layerWidth;
            roundRectNode.height = layerHeight;
            // Square corners, so the mask is a plain rectangle.
            roundRectNode.rx = 0.0f;
            roundRectNode.ry = 0.0f;
        }

        GlassEffectShader glassEffectShader = this.gradientShader;
        if (glassEffectShader != null) {
            glassEffectShader.setFloatUniform("uSize", layerWidth, layerHeight);
            glassEffectShader.setIntUniform("uGradientType", 0);

            // Shader bands: area 1 ends at 32% of the mask height with bottom alpha 0, and area 2
            // ends at 32% + 68% = 100% with bottom alpha 0.4. For a 2300 px mask the ends are 736
            // and 736 + 1564 = 2300.
            float area1BottomAlpha = 0.0f;

            glassEffectShader.setFloatUniform("uArea1BottomAlpha", area1BottomAlpha);
            float area2BottomAlpha = 0.4f;

            glassEffectShader.setFloatUniform("uArea2BottomAlpha", area2BottomAlpha);
            float area1Bottom = 0.32f * layerHeight;

            glassEffectShader.setFloatUniform("uArea1Bottom", area1Bottom);
            glassEffectShader.setFloatUniform("uArea2Bottom", (layerHeight * 0.68f) + area1Bottom);
        }
    }
}
