/*
 * Base for shader-lit effects that share an EffectController. setup resets the controller, gives
 * it a 200 px offset and adds its blur node, shifted up and left by that amount, with SRC_IN
 * blending. updateLayout hands the effect bounds and screen size to the controller. It then
 * stretches the subclass-provided shaderNode by the controller offset on every side. refresh steps
 * the controller's background shader when one exists, and release only calls refresh.
 */
package com.vivo.fastrenderengine.base;

import app.drawable.BlurNode;
import app.ball.EffectController;
import light.effect.DiffusionLightPaint;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

/**
 * Shader 基类渲染特效基类
 */
public abstract class ShaderBaseEffect extends NodeEffectBase {
    public final EffectController renderer;
    public final float radius = 200.0f;
    public BlurNode blurNode;
    public DiffusionLightPaint shaderNode;

    public ShaderBaseEffect(Context context, int colorMode) {
        super(context);
        this.colorMode = colorMode;
        intensity = 1.0f;
        blurNode = null;

        renderer = new EffectController(context, colorMode, 1.0f);
    }

    public final void setup() {
        // 初始化 renderer
        renderer.reset();
        // The same radius serves as the controller offset and as the negative blur offsets below,
        // so changing it moves both together.
        renderer.offset = radius;
        renderer.offsetEnabled = true;
        blurNode = renderer.blurNode;

        // 模糊层以 SRC_IN 混合，并向左上偏移 radius
        if (blurNode.blurPaint == null) {
            blurNode.blurPaint = new Paint();
        }
        // SRC_IN keeps blurred pixels only where the destination already has coverage.
        blurNode.blurPaint.setBlendMode(BlendMode.SRC_IN);
        blurNode.offsetX = -radius;
        blurNode.offsetY = -radius;

        addNode(blurNode);
    }

    public void release() {
        refresh();
    }

    /** Advances the ball background one step; the effects' frame callbacks call it. */
    public final void refresh() {
        if (renderer.backgroundShader != null) {
            renderer.backgroundShader.updateBalls();
        }
    }

    public final void updateLayout() {
        float x = getLeft();
        float y = getTop();
        float w = getWidth();
        float h = getHeight();

        renderer.updateBounds(x, y, w, h, screenWidth, screenHeight);

        // Relies on setup having set renderer.offset. Example: offset 200 on a 300x100 effect at
        // (50, 80) gives a node at (-150, -120) sized 700x500, with the diffusion area 200 px in
        // and 300x100 in size.
        if (shaderNode != null) {
            float offset = renderer.offset;
            float offsetW = getWidth() + 2 * offset;
            float offsetH = getHeight() + 2 * offset;

            shaderNode.shader.setFloatUniform("uDiffusionPos", offset, offset);
            shaderNode.shader.setFloatUniform("uDiffusionSize", getWidth(), getHeight());
            shaderNode.x = getLeft() - offset;
            shaderNode.y = getTop() - offset;
            shaderNode.width = offsetW;
            shaderNode.height = offsetH;
        }
    }
}
