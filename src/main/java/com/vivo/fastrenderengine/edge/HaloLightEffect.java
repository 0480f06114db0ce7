/*
 * Draws a glow ring from one GlowNode, whose paint carries a FloatUpdater shader set to 2.0 with
 * HDR 1.6. The node is an unfilled 360-degree sweep with three rings and glow enabled. It has
 * identical start and end gradients and a ShaderTimeUpdater as size listener. A second
 * ShaderTimeUpdater is driven by an animation from 0 to 800 under key 4005.
 */
package com.vivo.fastrenderengine.edge;

import com.vivo.fastrenderengine.base.BaseRenderEffect;
import drawable.GlowNode;
import app.effects2.ShaderTimeUpdater;
import shader.FloatUpdater;
import animation.AnimationConfig;
import com.bumptech.glide.d_2;

import android.content.Context;
import android.graphics.Paint;

// 发光高光边缘效果
public final class HaloLightEffect extends BaseRenderEffect {

    public long lastUpdateTime = 0L;
    public final GlowNode haloNode;

    public HaloLightEffect(Context context) {
        super(context);

        // 1. 高光亮度控制
        FloatUpdater floatUpdater = new FloatUpdater(this.context, 0);
        floatUpdater.setValue(2.0f);

        Paint glowPaint = new Paint();
        // 启用 HDR
        d_2.setPaintHdrInfo(glowPaint, true, 1.6f);
        glowPaint.setShader(floatUpdater);

        // 2. 创建发光节点并配置光效
        haloNode = new GlowNode(glowPaint);
        haloNode.alpha = 0.3f;
        haloNode.fill = false;
        haloNode.arcStart = 82;
        haloNode.arcSamples = 100;
        haloNode.baseRadius = 100.0f;
        haloNode.arcInfinite = true;
        haloNode.innerRatio = 0.2f;
        haloNode.outerRatio = 0.6f;
        haloNode.ringCount = 3;
        haloNode.arcSweep = 360.0f;
        haloNode.fadeRatio = 0.3f;
        haloNode.mode = 1;

        // 3. 发光辉光参数控制
        haloNode.setGlowSize(3.0f, 3.0f);
        haloNode.glowEnabled = true;
        haloNode.setStrokeScale(1.5f);

        // 4. 渐变参数
        haloNode.setStartGradient(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
        // Both gradient calls pass the same seven values.
        haloNode.setEndGradient(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);

        // The size listener and the animation callback are separate ShaderTimeUpdater instances
        // bound to this effect.
        haloNode.sizeListener = new ShaderTimeUpdater(this);

        addNode(haloNode);

        // 5. 绑定时间动画
        addAnimation(4005, new AnimationConfig(0, 800, new ShaderTimeUpdater(this)));
    }
}
