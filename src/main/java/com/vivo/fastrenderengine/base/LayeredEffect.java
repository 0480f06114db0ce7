/*
 * Base for effects drawn into their own offscreen layer. The constructor builds an
 * EffectController. setup, which subclasses call from their constructors, takes the controller's
 * blur node, hooks RenderDelegate callbacks for pre-draw and drawing, and starts a looping
 * animator. draw wraps the inherited drawing in a full-canvas layer unless layerEnabled is
 * cleared.
 */
package com.vivo.fastrenderengine.base;

import app.drawable.BlurNode;
import app.render.RenderDelegate;
import app.ball.EffectController;
import animation.AnimationConfig;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import java.util.ArrayList;

// 带独立层（BlurNode）的特效基类
public abstract class LayeredEffect extends BaseRenderEffect {
    public BlurNode blurNode;

    public final Path clipPath = new Path();
    public boolean layerEnabled = true;

    /**
     * Runs from 0 to Integer.MAX_VALUE, and its repeat fields are set and it is registered only in
     * setup.
     */
    public final AnimationConfig loopAnimator = new AnimationConfig(0, Integer.MAX_VALUE, new RenderDelegate(this));

    /**
     * Raw list; BlendJalneTorEffect adds itself here.
     */
    public final ArrayList effectList = new ArrayList();

    public final EffectController renderer;

    public LayeredEffect(Context context, int colorMode) {
        super(context);
        this.colorMode = colorMode;
        intensity = 1.0f;

        renderer = new EffectController(context, colorMode, 1.0f);
    }

    public final void setup() {
        // 初始化 renderer
        renderer.reset();
        // blurNode stays null until this line, so setup must run before anything touches it.
        blurNode = renderer.blurNode;

        blurNode.preDraw = new RenderDelegate(this);
        addNode(blurNode);

        // 注册绘制回调
        callback = new RenderDelegate(this);

        // 注册循环动画
        loopAnimator.repeatMode = 1;
        loopAnimator.repeatCount = -1;
        addAnimation(2000, loopAnimator);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layerEnabled) {
            // A null paint means restore composites the layer with normal blending. The private
            // layer lets subclass nodes using DST_IN blend only against this effect's own pixels.
            canvas.saveLayer(0, 0, (float) canvas.getWidth(), (float) canvas.getHeight(), null);
        }
        super.draw(canvas);
        if (layerEnabled) {
            canvas.restore();
        }
    }
}
