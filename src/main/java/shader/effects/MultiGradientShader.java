/*
 * Runtime shader wrapper for gradients of 2 to 10 colours: setColors writes the colour count, then
 * routes the colours, passed through flatten, and the steps to the uniform pair whose name ends in
 * that count.
 */
package shader.effects;

import android.content.Context;

import com.bumptech.glide.d_2;

import lighteffect.shader.CachedRuntimeShader;

/**
 * 多色渐变效果 Shader
 */
public final class MultiGradientShader extends CachedRuntimeShader {

    public MultiGradientShader(Context context, int shaderResId) {
        super(context, shaderResId);
    }

    /**
     * 设置渐变颜色和步长
     *
     * @param colors 颜色数组 [颜色数量][分量]
     * @param steps 步长数组
     */
    public final void setColors(float[][] colors, float[] steps) {
        int count = colors.length;
        // colorCount is written even for counts outside 2 to 10; then no colour or step uniform
        // changes, so earlier values remain.
        setIntUniform("colorCount", count);

        // Three colours go to colors3 and steps3, for example; steps is passed on without a length
        // check.
        switch (count) {
            case 2:
                setFloatUniform("colors2", d_2.flatten(colors));
                setFloatUniform("steps2", steps);
                break;
            case 3:
                setFloatUniform("colors3", d_2.flatten(colors));
                setFloatUniform("steps3", steps);
                break;
            case 4:
                setFloatUniform("colors4", d_2.flatten(colors));
                setFloatUniform("steps4", steps);
                break;
            case 5:
                setFloatUniform("colors5", d_2.flatten(colors));
                setFloatUniform("steps5", steps);
                break;
            case 6:
                setFloatUniform("colors6", d_2.flatten(colors));
                setFloatUniform("steps6", steps);
                break;
            case 7:
                setFloatUniform("colors7", d_2.flatten(colors));
                setFloatUniform("steps7", steps);
                break;
            case 8:
                setFloatUniform("colors8", d_2.flatten(colors));
                setFloatUniform("steps8", steps);
                break;
            case 9:
                setFloatUniform("colors9", d_2.flatten(colors));
                setFloatUniform("steps9", steps);
                break;
            case 10:
                setFloatUniform("colors10", d_2.flatten(colors));
                setFloatUniform("steps10", steps);
                break;
        }
    }
}
