/*
 * Wraps a cached runtime shader and sets its named uniforms from plain values. effectType picks
 * the shader resource in the two-argument constructor and decides how applyAlpha and setColorArgb
 * map their input. The remaining setters each push one or more uniforms directly, and
 * setAreaBottoms derives three area bottoms from a height and a position.
 */
package app.glass;

import android.content.Context;
import android.graphics.Color;
import com.vivo.livewallpaper.box.R;

import lighteffect.shader.CachedRuntimeShader;

public final class GlassEffectShader extends CachedRuntimeShader {

    /**
     * Type 0 or 11 makes applyAlpha write uAlpha, and 16 selects the Color-helper path in
     * setColorArgb.
     */
    public final int effectType;

    /**
     * Uses the given resource as is; effectType then only affects how uniforms are mapped.
     */
    public GlassEffectShader(Context context, int resId, int effectType) {
        super(context, resId);
        this.effectType = effectType;
    }

    public GlassEffectShader(Context context, int effectType) {
        // Type 11 loads the _3 resource, 18 loads the unsuffixed one, and any other type loads _2.
        super(context, effectType == 11 ? R.raw.glass_effect_shader_glass_effect_shader_3 : (effectType == 18 ? R.raw.glass_effect_shader_glass_effect_shader : R.raw.glass_effect_shader_glass_effect_shader_2));
        this.effectType = effectType;
    }

    /**
     * Any type other than 0 or 11 routes the value into uDiffusionHeightScale instead of alpha.
     */
    public final void applyAlpha(float alpha) {
        switch (this.effectType) {
            case 0:
            case 11:
                setFloatUniform("uAlpha", alpha);
                break;
            default:
                setFloatUniform("uDiffusionHeightScale", alpha);
                break;
        }
    }

    public final void setRingParams(float centerX, float centerY, float radius, float hollowingRadius,
                             float innerRadius, float outerRadius, float colorR, float colorG, float colorB,
                             float alpha) {
        setFloatUniform("uCenter", centerX, centerY);
        setFloatUniform("uRadius", radius);
        setFloatUniform("uHollowRatio", hollowingRadius);
        setFloatUniform("uInnerFeather", innerRadius);
        setFloatUniform("uOuterFeather", outerRadius);
        setFloatUniform("uColor", colorR, colorG, colorB);
        setFloatUniform("uAlpha", alpha);
    }

    /**
     * Both branches send r, g, b and a scaled to 0 to 1; for example, 0x80FF0000 gives 1, 0, 0 and
     * 128 / 255 ≈ 0.502.
     */
    public final void setColorArgb(int color) {
        switch (this.effectType) {
            case 16:
                setFloatUniform("uColor",
                        Color.red(color) / 255.0f,
                        Color.green(color) / 255.0f,
                        Color.blue(color) / 255.0f,
                        Color.alpha(color) / 255.0f);
                break;
            default:
                setFloatUniform("uColor",
                        ((color >> 16) & 0xFF) / 255.0f,
                        ((color >> 8) & 0xFF) / 255.0f,
                        (color & 0xFF) / 255.0f,
                        ((color >> 24) & 0xFF) / 255.0f);
                break;
        }
    }

    /**
     * Arrays shorter than three are ignored, and entries past the third are not used.
     */
    public final void setRgbColor(float[] rgb) {
        if (rgb.length < 3) return;
        setFloatUniform("uColor", rgb[0], rgb[1], rgb[2]);
    }

    public final void setDefaultEffectType() {
        setIntUniform("uEffectType", 1);
    }

    /** The shadow colour as r, g, b, a from 0 to 1. */
    public final void setShadowColor(float[] rgba) {
        // The array needs at least four entries.
        setFloatUniform("uShadowColor", rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    public final void setBaseLevel(float baseLevel) {
        setFloatUniform("uBaseLevel", baseLevel);
    }

    public final void setDiffusionWidthScale(float scale) {
        setFloatUniform("uDiffusionWidthScale", scale);
    }

    /** The diffusion's progress from 0 to 1. */
    public final void setProgress(float progress) {
        setFloatUniform("uProgress", progress);
    }

    public final void setGradientFactor(float factor) {
        setFloatUniform("uGradientFactor", factor);
    }

    /**
     * Area 1 ends at position, area 2 at position + offset, and area 3 moves toward height by
     * factor. For example, height 1000, position 200, offset 100 and factor 0.5 give 200, 300 and
     * 650.
     */
    public final void setAreaBottoms(float height, float position, float offset, float factor) {
        float offsetPosition = offset + position;
        setIntUniform("uIsExpand", 0);
        setFloatUniform("uArea1Bottom", position);
        setFloatUniform("uArea2Bottom", offsetPosition);
        setFloatUniform("uArea3Bottom", offsetPosition + ((height - offsetPosition) * factor));
    }
}
