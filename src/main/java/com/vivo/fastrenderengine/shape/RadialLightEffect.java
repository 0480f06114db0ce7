/*
 * Draws a central radial light: a ring node with a glass shader, padded 100 px beyond the effect
 * on every side, ahead of the base blur node. Each update reapplies the shared shader-base layout.
 * The effect is its own frame callback and also registers a DispatchCallback under key 2000.
 * release only reruns update.
 */
package com.vivo.fastrenderengine.shape;

import com.vivo.fastrenderengine.base.ShaderBaseEffect;
import com.vivo.livewallpaper.box.R;
import app.drawable.DispatchCallback;
import app.drawable.PaintNode;
import app.glass.GlassEffectShader;
import lighteffect.shader.Releasable;
import animation.AnimationConfig;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

// 圆形中央类光效
public final class RadialLightEffect extends ShaderBaseEffect implements Releasable {

    /**
     * Field initialisers run after the superclass constructor, so the inherited context is set by
     * now.
     */
    public final GlassEffectShader ringShader = new GlassEffectShader(context, R.raw.radial_light_effect_ring_shader, 14);
    public final PaintNode ringNode;

    public RadialLightEffect(Context context) {
        super(context, 201);
        // The direction uses half of 476 degrees: 238 degrees gives uDir of about (-0.530, 0.848),
        // and uHalfAngle is 102.
        float startAngle = 476f;
        float sweepAngle = 204f;
        // This local radius of 30 shadows the inherited 200 px radius and only feeds uSize.
        float radius = 30f;
        double rad = (float) Math.toRadians(startAngle / 2f);
        float dirX = (float) Math.cos(rad);
        float dirY = (float) -Math.sin(rad);

        ringShader.setFloatUniform("uDir", dirX, dirY);
        ringShader.setFloatUniform("uHalfAngle", sweepAngle / 2f);
        ringShader.setFloatUniform("uSize", radius);

        Paint ringPaint = new Paint();
        ringPaint.setShader(ringShader);
        // 创建RingNode
        ringNode = new PaintNode(ringPaint, 1);

        ringShader.setFloatUniform("uAlpha", 0.3f);

        addNode(ringNode);

        // setup runs after the ring node is added, so the blur node is added after it.
        setup();

        callback = this;
        addAnimation(2000, new AnimationConfig(Integer.MAX_VALUE, new DispatchCallback(4, this)));
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        update();
    }

    public final void update() {
        ringNode.x = -100f;
        ringNode.y = -100f;
        // Example: a 300x200 effect gives a 500x400 ring node at (-100, -100), with uCenter (250,
        // 200) and uRadius 150.
        ringNode.width = width + 200f;
        ringNode.height = height + 200f;
        ringShader.setFloatUniform("uCenter", (width + 200f) / 2f, (height + 200f) / 2f);
        ringShader.setFloatUniform("uRadius", getWidth() / 2f);

        updateLayout();
    }

    @Override
    public final void draw(Canvas canvas) {
        // 拓宽离屏画布边界，四周预留 100f
        canvas.saveLayer(getLeft() - 100f, getTop() - 100f, getRight() + 100f, getBottom() + 100f, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
