/*
 * Builds a path-based light effect from two nodes: a blurred stroke node whose colour alpha is 0,
 * and a DiffusionLightPaint node. Both are driven by FullFlowOuterGrowCallback instances that are
 * told apart by an integer index. The constructor creates the stroke node first, then the main
 * callback and animation groups 1001 and 1002, and last the diffusion node with its own
 * animations. Drawing happens inside a layer that reaches 100 past the bounds on every side. A
 * debug property can override the stroke width and blur radius on each draw.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import app.drawable.PathNode;

import light.effect.DiffusionLightPaint;

import app.utils.SystemEffectFlags;

import android.os.Build;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.animation.PathInterpolator;

import com.bumptech.glide.d_2;
import com.vivo.fastrenderengine.base.SizedBaseEffect;

import animation.AnimationConfig;

import jalnetor.flow.FullFlowOuterGrowCallback;

import app.reflect.FoldWallpaperUtils;

/**
 * 流动外生长光效动画矢量材质效果
 */
public class FullFlowOuterGrowVibrancyEffect extends SizedBaseEffect {
    public final float maxAlpha = 255f;
    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public float progress = 0f;
    public PathNode vibrancyNode = null;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context);
        initVibrancyMask();
        initVibrancyNode();
        initStrokeAnimator();
        initDiffusionLightAnimator();
    }

    private void initVibrancyMask() {
        // 设置 paint 信息
        Paint strokePaint = new Paint();
        // 描边线宽
        strokePaint.setStrokeWidth(21.2f);
        // 描边模式
        strokePaint.setStyle(Paint.Style.STROKE);
        // setAlpha below overrides this opaque black's alpha, leaving black at alpha 0.
        strokePaint.setColor(Color.argb(1f, 0f, 0f, 0f));
        // 弥散纯色层 alpha 为 0
        strokePaint.setAlpha(0);
        strokePaint.setMaskFilter(new BlurMaskFilter(22.8f, BlurMaskFilter.Blur.NORMAL));
        d_2.setPaintHdrInfo(strokePaint, true, 1.02f);
        int debugLevel = Build.VERSION.SDK_INT;
        // The reflective setVibrancyEffect(true) call is skipped only when
        // SystemEffectFlags.enabled is true and the property has been set to false; the property
        // defaults to true.
        if (!SystemEffectFlags.enabled || SystemProperties.getBoolean("persist.debug.systemeffect.vibrancy", true)) {
            FoldWallpaperUtils.invokeMethod(strokePaint, "setVibrancyEffect", new Class[]{boolean.class}, new Object[]{true});
        }
        PathNode vibrancyNode = new PathNode(strokePaint);
        vibrancyNode.preDraw = new FullFlowOuterGrowCallback(this, 5);
        addNode(vibrancyNode);
        // The debug branch of drawNodes reads this field, so this step has to run before any draw.
        this.vibrancyNode = vibrancyNode;
    }

    private void initVibrancyNode() {
        callback = new FullFlowOuterGrowCallback(this, 0);
    }

    private void initStrokeAnimator() {
        // Group 1001 eases along a cubic curve with control points (0.33, 0) and (0.67, 1), so it
        // is slow at both ends and fastest in the middle.
        AnimationConfig config = new AnimationConfig(new PathInterpolator(0.33f, 0.0f, 0.67f, 1f), new FullFlowOuterGrowCallback(this, 1));
        addGroup(1001, config);
        addGroup(1002, new AnimationConfig(new FullFlowOuterGrowCallback(this, 2), new FullFlowOuterGrowCallback(this, 3)));
    }

    private void initDiffusionLightAnimator() {
        // 创建第二层 DiffusionLightEffect
        // 动画回调
        final FullFlowOuterGrowCallback animationCallback = new FullFlowOuterGrowCallback(this, 4);

        shaderNode = new DiffusionLightPaint(context);
        shaderNode.shader.setDiffusionWidthScale(1.0f);
        shaderNode.shader.applyAlpha(1.0f);
        addNode(shaderNode);
        shaderNode.startAnimations(this, animationCallback);
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        // The layer is 100 larger than the bounds on each side so the stroke and its 22.8 blur can
        // spread past the edges; bounds of 0,0,1080,2400 give a layer of -100,-100,1180,2500.
        float left = getLeft() - 100f;
        float top = getTop() - 100f;
        float right = getRight() + 100f;
        float bottom = getBottom() + 100f;
        canvas.saveLayer(left, top, right, bottom, null, Canvas.ALL_SAVE_FLAG);

        // Debug
        int debugLevel = Build.VERSION.SDK_INT;
        if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.effectparams", false)) {
            // The default width of 10.6 is doubled to the 21.2 set in initVibrancyMask, and the
            // default blur of 22.8 matches it too; a value that is not a number makes
            // Float.parseFloat throw NumberFormatException.
            float strokeWidth = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float maskFilterSize = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));
            vibrancyNode.paint.setStrokeWidth(strokeWidth * 2);
            BlurMaskFilter maskFilter = new BlurMaskFilter(maskFilterSize, BlurMaskFilter.Blur.NORMAL);
            vibrancyNode.paint.setMaskFilter(maskFilter);
        }

        super.drawNodes(canvas);

        // Pops the layer saved above; it must follow super.drawNodes so the nodes draw into that
        // layer.
        canvas.restore();
    }
}
