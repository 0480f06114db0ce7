/*
 * Draws a sweep light from three stacked blurred strokes plus a diffusion light node, all driven
 * by GradientAnimationCallback instances that differ only in index. The strokes start invisible,
 * and setProgress scales their alphas together from one value. Construction fixes the node order:
 * the three strokes, then the base blur node from setup, then the shader node. The shader node's
 * start animations report through index 7. draw opens a layer padded 100 px around the effect.
 */
package com.vivo.fastrenderengine.shape;

import com.vivo.fastrenderengine.base.ShaderBaseEffect;
import app.drawable.PathNode;
import app.render.callback.GradientAnimationCallback;
import light.effect.DiffusionLightPaint;
import animation.AnimationConfig;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

public final class SweepLightEffect extends ShaderBaseEffect {
    /**
     * Runs from white at 20 percent alpha to opaque white, with stops at both ends.
     */
    public static final int[] SWEEP_COLORS = new int[]{Color.argb(0.2f, 1.0f, 1.0f, 1.0f), Color.WHITE};
    public static final float[] SWEEP_STOPS = new float[]{0.0f, 1.0f};

    public PathNode innerNode = null;
    /**
     * Each stroke's alpha from 0 to 255 reached at progress 1.
     */
    public final float innerAlpha = 183f;
    public PathNode middleNode = null;
    public final float middleAlpha = 153f;
    public PathNode outerNode = null;
    public final float outerAlpha = 107f;
    public final Path startPath = new Path();
    public final Path endPath = new Path();
    public float progress = 0.0f;

    public SweepLightEffect(Context context) {
        super(context, 301);

        // The strokes come out 6, 26 and 52 px wide, with blur radii 9, 18 and 45.
        innerNode = createBlurNode(3f, 9f);
        middleNode = createBlurNode(13f, 18f);
        outerNode = createBlurNode(26f, 45f);
        setup();

        callback = new GradientAnimationCallback(this, 0);

        // Control points (0.33, 0) and (0.67, 1) give a symmetric ease-in-out curve.
        addAnimation(1001, new AnimationConfig(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new GradientAnimationCallback(this, 1)));
        addAnimation(1002, new AnimationConfig(new GradientAnimationCallback(this, 2), new GradientAnimationCallback(this, 3)));
        addAnimation(2000, new AnimationConfig(Integer.MAX_VALUE, new GradientAnimationCallback(this, 4)));
        addAnimation(1003, new AnimationConfig(Integer.MAX_VALUE, new GradientAnimationCallback(this, 6)));

        GradientAnimationCallback animCallback = new GradientAnimationCallback(this, 7);
        // 光效渲染层
        shaderNode = new DiffusionLightPaint(this.context);
        shaderNode.shader.setDiffusionWidthScale(1.0f);
        shaderNode.shader.applyAlpha(1.0f);
        shaderNode.shader.setDefaultEffectType();
        addNode(shaderNode);
        shaderNode.startAnimations(this, animCallback);
    }

    public final PathNode createBlurNode(float size, float blurSize) {
        Paint paint = new Paint();
        paint.setStrokeWidth(size * 2);
        paint.setStyle(Paint.Style.STROKE);
        // The colour is opaque black, but alpha is zeroed next, so a new stroke draws nothing
        // until setAllAlpha runs.
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL));
        PathNode node = new PathNode(paint);
        // Every stroke shares callback index 5 as its pre-draw hook.
        node.preDraw = new GradientAnimationCallback(this, 5);
        addNode(node);
        return node;
    }

    public final void setAllAlpha(float alpha) {
        // The cast truncates, so 0.5 gives 91, 76 and 53. Inputs from 0 to 1 keep each stroke
        // between 0 and its maximum.
        innerNode.paint.setAlpha((int) (innerAlpha * alpha));
        middleNode.paint.setAlpha((int) (middleAlpha * alpha));
        outerNode.paint.setAlpha((int) (outerAlpha * alpha));
    }

    /** Shows the sweep strokes at the given 0..1 progress: it becomes the alpha of all three. */
    public final void setProgress(float progress) {
        this.progress = progress;
        setAllAlpha(progress);
    }

    @Override
    public final void draw(Canvas canvas) {
        // 拓宽离屏画布边界，四周预留 100f
        canvas.saveLayer(getLeft() - 100f, getTop() - 100f, getRight() + 100f, getBottom() + 100f, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
