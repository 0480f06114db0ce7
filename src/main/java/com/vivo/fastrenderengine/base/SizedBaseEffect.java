/*
 * Base for shader effects with colour mode 301, full intensity, 200 and 400 size constants and a
 * DiffusionLightPaint slot for subclasses.
 */
package com.vivo.fastrenderengine.base;

import light.effect.DiffusionLightPaint;

import android.content.Context;

/**
 * Shader 基类渲染特效基类
 */
public abstract class SizedBaseEffect extends NodeEffectBase {
    public final float startSize = 200.0f;
    public final float endSize = 400.0f;

    public DiffusionLightPaint shaderNode;

    public SizedBaseEffect(Context context) {
        super(context);
        colorMode = 301;
        intensity = 1.0f;
    }
}
