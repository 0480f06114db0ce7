/*
 * Builds the panel light effect on top of the shared surface-effect base. It turns on the
 * background shader's self hard-light switch when that shader exists, and adds a node whose shader
 * paints opaque black under BlendMode.DST_IN. It also raises the blur effect's hdrRatio uniform
 * and registers itself as a listener, so that bounds passed to setRect land in the mask node.
 */
package com.vivo.systemlighteffect.panellight;

import app.shader.RectSetter;

import app.drawable.BlurEffect;

import app.drawable.PaintNode;

import app.glass.GlassEffectShader;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import com.vivo.livewallpaper.box.R;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class PanelLightEffect extends BaseSurfaceLightEffect implements RectSetter {
    public final PaintNode paintHolder;

    public PanelLightEffect(Context context) {
        super(context, 108, 1);

        Paint colorPaintMode = new Paint();
        initBlurNode();

        // The renderer's background shader may be null, so the uniform is set only when a shader
        // exists.
        RuntimeShader hardLightShader = renderer.backgroundShader;
        if (hardLightShader != null) {
            hardLightShader.setIntUniform("uEnableSelfHardLight", 1);
        }

        // Opaque black mask drawn with BlendMode.DST_IN.
        {
            android.content.Context ctx = this.context;

            Paint maskPaint = new Paint();
            PaintNode paintHolder = new PaintNode(maskPaint, 1);
            RuntimeShader shader = new GlassEffectShader(ctx, R.raw.panel_light_effect_shader, 21);
            final float r = 0 / 255.0f;
            final float g = 0 / 255.0f;
            final float b = 0 / 255.0f;
            final float a = 255 / 255.0f;
            // DST_IN ignores the source color and scales the pixels already drawn by the source
            // alpha, so the alpha the shader outputs decides what stays visible.
            shader.setFloatUniform("uColor", r, g, b, a);
            maskPaint.setShader(shader);

            maskPaint.setBlendMode(BlendMode.DST_IN);
            // The local named paintHolder shadows the field, and this is the only write to the
            // final field. addNode below reads the field, not the local.
            this.paintHolder = paintHolder;

        }

        addNode(this.paintHolder);

        addListener(this);
        setEffectEnv(4000, false, false);
        BlurEffect blurNode = this.blurNode.blurEffect;
        blurNode.activeShaders.setFloatUniform("hdrRatio", 1.32f);
        blurNode.updateRenderEffects();
        colorPaintMode.setBlendMode(BlendMode.SRC_ATOP);
    }


    /**
     * Copies the given bounds into the mask paint holder.
     */
    @Override
    public void setRect(float left, float top, float right, float bottom) {
        // The null check matters only if setRect runs before the constructor has assigned
        // paintHolder, for example when called from the superclass constructor.
        if (paintHolder != null) {
            paintHolder.x = left;
            paintHolder.y = top;
            paintHolder.width = right;
            paintHolder.height = bottom;
        }
    }
}
