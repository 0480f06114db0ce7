/*
 * Runtime shader wrapper that turns packed ARGB ints into 0 to 1 float uniforms: per-layer colours
 * go to an index-built uColor uniform, the background to uBgColor.
 */
package shader.effects;

import android.content.Context;
import android.graphics.Color;

import log.LogFormatter;
import lighteffect.shader.CachedRuntimeShader;

/**
 * 颜色渲染 Shader
 */
public final class ColorShader extends CachedRuntimeShader {

    public int alpha;

    public ColorShader(Context context, int shaderResId) {
        super(context, shaderResId);
    }

    /**
     * 设置颜色和透明度
     */
    public final void setColorWithAlpha(float alphaFactor, int index, int color) {
        float r = Color.red(color) / 255.0F;
        float g = Color.green(color) / 255.0F;
        float b = Color.blue(color) / 255.0F;
        // Only alpha is scaled by alphaFactor; e.g. alpha 204 with factor 0.5 gives 0.4, while
        // red, green and blue stay as given.
        float a = Color.alpha(color) * alphaFactor / 255.0F;
        setFloatUniform(LogFormatter.format(index, "uColor"), r, g, b, a);
    }

    /** The breath light's name for setColorWithAlpha: layer index's color times alphaFactor. */
    public final void setLayerColor(float alphaFactor, int index, int color) {
        setColorWithAlpha(alphaFactor, index, color);
    }

    /**
     * 设置背景颜色
     */
    public final void setBackgroundColor(int color) {
        float r = Color.red(color) / 255.0F;
        float g = Color.green(color) / 255.0F;
        float b = Color.blue(color) / 255.0F;
        float a = Color.alpha(color) / 255.0F;
        setFloatUniform("uBgColor", r, g, b, a);
    }

    /**
     * Same upload as setBackgroundColor, under a second name.
     */
    public final void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
