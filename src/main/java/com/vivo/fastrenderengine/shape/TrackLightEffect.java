/*
 * Draws a light trail: a glass-shaded mesh whose vertices come from computeSamples between
 * startValue and endValue. It sits with the base blur node and a diffusion light node. The
 * constructor fixes an order subclasses rely on: initParams, initNodes, setup, then animations and
 * the shader node. update replaces the mesh data and reruns the shared layout, and release only
 * calls update.
 */
package com.vivo.fastrenderengine.shape;

import com.vivo.fastrenderengine.base.ShaderBaseEffect;
import app.drawable.MeshNode;
import app.drawable.NodeProperties;
import app.glass.GlassEffectShader;
import app.render.callback.ScaleAnimationCallback;
import light.effect.DiffusionLightPaint;
import lighteffect.shader.Releasable;
import animation.AnimationConfig;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

// 描边光效
public class TrackLightEffect extends ShaderBaseEffect implements Releasable {
    /**
     * Defaults of 2 and 50 that initParams may overwrite. draw also uses endValue as the layer
     * margin.
     */
    public float startValue = 2;
    public float endValue = 50;

    public GlassEffectShader trackShader = null;
    public MeshNode trackNode = null;
    public final float alphaScale = 100.0f;
    /**
     * Kept unscaled. setAlpha maps it to uAlpha as alpha times 100 over 255, so 2.55 gives 1.0 and
     * 1 gives about 0.39.
     */
    public float alpha = 0f;

    public TrackLightEffect(Context context) {
        super(context, 301);

        // Runs from the constructor, so an override runs before the subclass's own field
        // initialisers and must not depend on them.
        initParams();

        initNodes();

        setup();

        // The effect itself is the frame callback, and the keyed animations use
        // ScaleAnimationCallback indices 0 to 4.
        callback = this;
        addAnimation(1001, new AnimationConfig(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new ScaleAnimationCallback(this, 0)));
        addAnimation(1002, new AnimationConfig(new ScaleAnimationCallback(this, 1), new ScaleAnimationCallback(this, 2)));
        addAnimation(2000, new AnimationConfig(Integer.MAX_VALUE, new ScaleAnimationCallback(this, 3)));
        addAnimation(1003, new AnimationConfig(Integer.MAX_VALUE, new ScaleAnimationCallback(this, 4)));

        ScaleAnimationCallback animCallback = new ScaleAnimationCallback(this, 5);
        // 光效渲染层
        shaderNode = new DiffusionLightPaint(this.context);
        shaderNode.shader.setDiffusionWidthScale(1.0f);
        shaderNode.shader.applyAlpha(1.0f);
        shaderNode.shader.setDefaultEffectType();
        addNode(shaderNode);
        shaderNode.startAnimations(this, animCallback);
    }

    // 供子类设置参数
    public void initParams() {
    }

    public void initNodes() {
        trackShader = new GlassEffectShader(context, 18);

        Paint glowPaint = new Paint();
        glowPaint.setShader(trackShader);

        trackNode = new MeshNode(glowPaint);
        // Needs trackShader, so it follows the shader's creation. With the starting alpha of 0,
        // uAlpha is 0.
        setAlpha(alpha);

        addNode(trackNode);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        trackShader.setFloatUniform("uAlpha", (alpha * alphaScale / 255f));
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        update();
    }

    public void update() {
        // 按起止值采样轨迹顶点
        NodeProperties prop = computeSamples(startValue, endValue);
        // When sampling yields no vertices, the node keeps its previous vertices, uvs and indices.
        if (prop.vertices != null) {
            // 将采样数据赋值到节点上
            trackNode.vertices = (float[]) prop.vertices;
            trackNode.uvs = (float[]) prop.uvs;
            trackNode.indices = (short[]) prop.indices;
        }
        updateLayout();
    }

    @Override
    public final void draw(Canvas canvas) {
        // The layer reaches endValue px past each side: 50 by default, 162 in PathLightEffect.
        canvas.saveLayer(
                getLeft() - endValue,
                getTop() - endValue,
                getRight() + endValue,
                getBottom() + endValue,
                null,
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
