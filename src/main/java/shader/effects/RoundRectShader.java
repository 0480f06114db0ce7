/*
 * Runtime shader wrapper for a rounded rectangle with optional stroke and fill gradients. The
 * constructor zeroes the geometry, fill colour and gradient arrays and uploads every uniform once;
 * stroke values are locals, so they are sent at their defaults and not kept. Later changes go
 * through updateFillGradientAlpha, which keeps the fillGradientAlphaRatio copy in step with the
 * shader, and setEdgeParams.
 */
package shader.effects;

import android.content.Context;
import com.vivo.livewallpaper.box.R;

import lighteffect.shader.CachedRuntimeShader;

/**
 * 圆角矩形渲染 Shader
 * 实现带圆角和描边效果的矩形
 */
public final class RoundRectShader extends CachedRuntimeShader {

    public final float[] fillColor;
    public final float[] fillGradientAlphaRatio;
    public final float[] fillGradientLenRatio;
    public float height;
    public float left;

    /**
     * 构造函数
     */
    public RoundRectShader(Context context) {
        super(context, R.raw.round_rect_shader_round_rect_shader);

        // 矩形属性
        this.left = 0.0F;
        this.top = 0.0F;
        this.width = 0.0F;
        this.height = 0.0F;
        this.radius = 0.0F;

        // 描边属性
        float strokeWidth = 0.0F;
        // Stroke defaults sent once: width 0, mode 2, no gradient, colour and ratios all zero.
        int strokeMode = 2;
        boolean enableStrokeGradient = false;
        float[] strokeColor = new float[4];
        float[] strokeGradientLenRatio = new float[5];
        float[] strokeGradientAlphaRatio = new float[5];

        // 填充属性
        this.fillColor = new float[4];
        this.enableFillGradient = false;
        this.fillGradientLenRatio = new float[5];
        this.fillGradientAlphaRatio = new float[5];

        // 设置 shader uniform
        setFloatUniform("left", left);
        setFloatUniform("top", top);
        setFloatUniform("iResolution", width, height);
        setFloatUniform("radius", radius);
        setFloatUniform("strokeWidth", strokeWidth);
        setIntUniform("strokeMode", strokeMode);
        setIntUniform("enableStrokeGradient", enableStrokeGradient ? 1 : 0);
        setFloatUniform("strokeColor", strokeColor[0], strokeColor[1], strokeColor[2], strokeColor[3]);
        setFloatUniform("strokeGradientLenRatio", strokeGradientLenRatio);
        setFloatUniform("strokeGradientAlphaRatio", strokeGradientAlphaRatio);
        setFloatUniform("fillColor", fillColor[0], fillColor[1], fillColor[2], fillColor[3]);
        setIntUniform("enableFillGradient", enableFillGradient ? 1 : 0);
        setFloatUniform("fillGradientLenRatio", fillGradientLenRatio);
        setFloatUniform("fillGradientAlphaRatio", fillGradientAlphaRatio);
    }

    /**
     * 更新填充渐变透明度
     * 接收 float... 变参，逐个比较是否变化
     */
    public final void updateFillGradientAlpha(float... alphas) {
        // An empty call changes nothing.
        if (alphas.length == 0) {
            return;
        }
        boolean isEqual = true;
        // At most five values are used, matching the five-slot array; extras are ignored, and with
        // fewer only the leading slots are compared and replaced.
        int len = Math.min(5, alphas.length);
        for (int i = 0; i < len; i++) {
            isEqual &= alphas[i] == fillGradientAlphaRatio[i];
        }
        // The upload is skipped when no used value differs; e.g. after (0, 0.5) a second (0, 0.5)
        // returns here.
        if (isEqual) {
            return;
        }
        System.arraycopy(alphas, 0, fillGradientAlphaRatio, 0, len);
        // The whole five-slot array is sent, so slots not given keep their earlier values.
        setFloatUniform("fillGradientAlphaRatio", fillGradientAlphaRatio);
    }

    /**
     * The circle's soft edge: inner and outer edge widths, inner and outer feather, and the edge's
     * offset from the radius.
     */
    public final void setEdgeParams(float innerWidth, float outerWidth, float innerFeather, float outerFeather, float offset) {
        setFloatUniform("edgeWidth", innerWidth, outerWidth);
        setFloatUniform("edgeFeather", innerFeather, outerFeather);
        setFloatUniform("edgeOffset", offset);
    }

    /**
     * 矩形宽度
     */
    public float width;
    /**
     * 矩形顶部坐标
     */
    public float top;
    /**
     * 圆角半径
     */
    public float radius;
    /**
     * 启用填充渐变
     */
    public boolean enableFillGradient;
}
