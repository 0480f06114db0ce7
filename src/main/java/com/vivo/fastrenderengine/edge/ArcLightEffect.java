/*
 * Draws a glowing arc edge. The layered base supplies a blur node inside a private layer. A
 * rounded-rect stroke painted with a DST_IN glass shader then masks that layer to an arc that
 * starts at 45 degrees and sweeps 180. A ShaderBoundsUpdater built with the 1.6 dp border listens
 * for the stroke node's size.
 */
package com.vivo.fastrenderengine.edge;

import com.vivo.fastrenderengine.base.LayeredEffect;
import com.vivo.livewallpaper.box.R;
import app.drawable.RoundRectNode;
import app.glass.GlassEffectShader;
import app.utils.ScreenUtils;
import app.effects2.ShaderBoundsUpdater;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

/**
 * 弧形流光边缘效果
 */
public final class ArcLightEffect extends LayeredEffect {

    public final GlassEffectShader shader;
    public final RoundRectNode strokeNode;

    public ArcLightEffect(Context context) {
        super(context, 201);

        // 初始化 renderer
        setup();
        // setup has already run, so blurNode is set for setHdrInfo below and the blur node was
        // added ahead of the stroke node.
        float border = ScreenUtils.dpToPx(context, 1.6f);

        // 1. 创建负责绘制弧形描边的节点
        shader = new GlassEffectShader(context, R.raw.arc_light_effect_shader, 12);
        shader.setFloatUniform("uStrokeWidth", border);
        shader.setFloatUniform("uOpacity", 0.4f);

        Paint strokePaint = new Paint();
        strokePaint.setShader(shader);
        // DST_IN keeps the layer's existing pixels only where this shader paints, which depends on
        // the private layer from LayeredEffect.draw.
        strokePaint.setBlendMode(BlendMode.DST_IN);

        strokeNode = new RoundRectNode(strokePaint);
        addNode(strokeNode);

        // 注册节点的尺寸监听器
        strokeNode.sizeListener = new ShaderBoundsUpdater(this, border);

        // 2. 设置模糊节点的 HDR 强度
        blurNode.setHdrInfo(1.2f);

        // 3. 弧线参数配置
        float startAngle = 45.0f;
        shader.setFloatUniform("uStartAngle", startAngle);
        shader.setFloatUniform("uSweepAngle", 180.0f);
    }
}
