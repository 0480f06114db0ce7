/*
 * Shutter glow built from three nodes added in this order: a blurred red stroke circle, a mesh
 * painted by a WaveShader flow, and the BlurNode owned by an EffectController. The blur node's
 * paint uses SRC_IN blending and is offset by -blurPadding; the same padding enlarges the
 * offscreen layer that draw() opens around the view size stored in onSizeChanged.
 * ShutterGlowCallback instances serve as size listeners, as the effect callback and as a repeating
 * animation. Animations 1006 and 1007 share one PathInterpolator and each drive a single-element
 * float array through ResetValueCallback and ScaleUpdateCallback.
 */
package com.vivo.fastrenderengine.shape;

import animation.AnimationConfig;
import app.render.callback.ResetValueCallback;
import app.render.callback.ScaleUpdateCallback;
import app.render.callback.ShutterGlowCallback;
import app.drawable.BlurNode;
import app.drawable.CircleNode;
import app.drawable.MeshNode;
import app.ball.EffectController;
import shader.effects.WaveShader;
import app.log.WallpaperUtils;
import app.utils.ScreenUtils;

import com.vivo.fastrenderengine.base.NodeEffectBase;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.PathInterpolator;

public final class ShutterGlowEffect extends NodeEffectBase {
    public float glowProgress;
    /** Colour mode and intensity handed to the EffectController. */
    public int blurLevel;
    public float glowStrength;
    public float flowProgress;
    public final float glowAlpha;
    public final Path clipPath;
    /**
     * viewWidth and viewHeight stay zero until onSizeChanged runs; before that, draw's layer spans
     * only -blurPadding to +blurPadding.
     */
    public float viewWidth;
    public float viewHeight;
    public final BlurNode blurNode;
    public final PointF center;
    public final WaveShader flowShader;
    public final CircleNode glowNode;
    public final MeshNode flowNode;
    public final EffectController effectController;
    public float highlightAlpha;
    public final float flowWidth;
    public final float blurPadding;
    public final float blendRatio;
    public final float shineFactor;

    public ShutterGlowEffect(Context context, int style) {
        super(context);
        glowAlpha = 0.8f;
        clipPath = new Path();
        flowWidth = 100.0f;
        blendRatio = 0.3f;
        highlightAlpha = 1.0f;
        shineFactor = 0.9f;
        center = new PointF();

        blurLevel = 101;
        glowStrength = 1.0f;

        Paint glowPaint = new Paint();
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(39.6F);
        // -65536 is 0xFFFF0000, opaque red. The setAlpha call that follows replaces its alpha with
        // 76 (76.5 truncated), about 30 percent.
        glowPaint.setColor(-65536);
        glowPaint.setAlpha((int) 76.5F);
        // This mask blur radius is also counted in blurPadding, so the blurred stroke stays inside
        // the layer.
        glowPaint.setMaskFilter(new BlurMaskFilter(67.33F, BlurMaskFilter.Blur.NORMAL));

        CircleNode circleNode = new CircleNode(glowPaint);
        circleNode.sizeListener = new ShutterGlowCallback(this, 0);
        addNode(circleNode);
        this.glowNode = circleNode;

        WaveShader flow = new WaveShader(context);
        this.flowShader = flow;
        flow.clockWiseMode = 1;
        flow.setAlpha(glowAlpha);
        flow.setFloatUniform("uFlowWidth", flowWidth);
        flow.setFloatUniform("uHighlightWaveAmplitude", 0.0F);
        flow.setHighlightControlPoints(new float[]{1.0F, 0.1F, 1.0F, 0.0F});
        flow.setFloatUniform("uDiffusionEnable", 0.0F);
        flow.setFloatUniform("uDiffusionHeight", 17.0F);
        flow.setDiffuseControlPoints(new float[]{1.0F, 0.2F, 1.0F, 0.35F});
        flow.startPos = 0.1F;
        flow.endPos = 1.0F;
        flow.maxDelay = 600.0F;
        flow.minDelay = 600.0F;
        flow.amplitudeMin = 30.0F;
        flow.amplitudeMax = 40.0F;
        flow.waveLengthMin = 0.4F;
        flow.waveLengthMax = 0.5F;
        flow.amplitude1Min = 0.0F;
        flow.amplitude1Max = 0.0F;
        flow.waveLength1Min = 0.5F;
        flow.waveLength1Max = 0.1F;

        float heightOffset = 12.0F;
        WallpaperUtils.logFloat("setHeightOffset heightOffset = ", heightOffset, "FullRandomFlowShader");
        flow.setFloatUniform("uHeightOffset", heightOffset);

        Paint flowPaint = new Paint();
        flowPaint.setShader(flow);

        MeshNode flowMesh = new MeshNode(flowPaint);
        flowMesh.sizeListener = new ShutterGlowCallback(this, 1);
        addNode(flowMesh);
        setCustomPath(clipPath);
        
        this.flowNode = flowMesh;

        this.effectController = new EffectController(this.context, blurLevel, glowStrength);
        // Room around the view so the stroke, its mask blur and the extra blur are not clipped
        this.blurPadding = Math.max(glowPaint.getStrokeWidth(), 100.0F) + 67.33F + ScreenUtils.dpToPx(this.context, 50.0F);
        // Example: if 50dp is 150 px, the stroke width 39.6 loses to 100 in Math.max, and
        // blurPadding is 100 + 67.33 + 150 = 317.33.
        effectController.init();
        // Padding and bound expansion are set on the controller only after init() has run.
        effectController.padding = blurPadding;
        effectController.expandBounds = true;
        BlurNode blurNode = effectController.blurNode;
        this.blurNode = blurNode;
        float blurOffset = -blurPadding;
        // SRC_IN keeps the blur node's output only in proportion to the alpha already present in
        // the destination layer.
        BlendMode blendMode = BlendMode.SRC_IN;
        blurNode.getClass();
        Paint paint = blurNode.blurPaint;
        // The controller may leave blurPaint null, so a paint is created here so the blend mode
        // has somewhere to go.
        if (paint == null) {
            paint = new Paint();
            blurNode.blurPaint = paint;
        }
        paint.setBlendMode(blendMode);
        // Shifting by -blurPadding lines the node up with the layer origin that draw() uses.
        blurNode.offsetX = blurOffset;
        blurNode.offsetY = blurOffset;
        addNode(blurNode);

        callback = new ShutterGlowCallback(this, 2);
        AnimationConfig effectConfig = new AnimationConfig(Integer.MAX_VALUE, new ShutterGlowCallback(this, 3));
        // Repeat count -1 with mode 1 are the values Android's ValueAnimator uses for INFINITE and
        // RESTART.
        effectConfig.repeatMode = 1;
        effectConfig.repeatCount = -1;
        addAnimation(2000, effectConfig);

        BlurNode effectNode = this.blurNode;
        float glowRadius = 14.0F;
        if (effectNode != null) {
            effectNode.setBlurRadius(glowRadius);
        }

        BlurNode hdrNode = this.blurNode;
        float hdrValue = 2.0F;
        String TAG = "ShutterButtonOuterGlowEffect";
        if (hdrNode != null) {
            hdrNode.setHdrInfo(hdrValue);
            WallpaperUtils.logDebug(TAG, "setHdr:" + hdrValue);
        } else {
            WallpaperUtils.logWarn(TAG, "setHdr but mBlurNode is null");
        }

        PathInterpolator pathInterpolator = new PathInterpolator(0.25F, 0.3F, 0.3F, 1.0F);
        
        // Each single-element array is passed to both its reset and update callbacks, so both work
        // on the same stored value.
        float[] vals1 = {0.0F};
        AnimationConfig config1006 = new AnimationConfig(0, 200, pathInterpolator, new ResetValueCallback(vals1, 0), new ScaleUpdateCallback(this, vals1, 0), null, 0);
        addAnimation(1006, config1006);

        float[] vals2 = {0.0F};
        AnimationConfig config1007 = new AnimationConfig(0, 300, pathInterpolator, new ResetValueCallback(vals2, 1), new ScaleUpdateCallback(this, vals2, 1), null, 0);
        addAnimation(1007, config1007);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Example: with a 200 by 200 view and blurPadding 300, the layer spans -300, -300, 500,
        // 500.
        float pad = -this.blurPadding;
        float bottom = this.viewHeight + this.blurPadding;
        canvas.saveLayer(pad, pad, this.viewWidth + this.blurPadding, bottom, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Stores the new size for draw(), after the base class has handled the change.
        this.viewWidth = (float) newWidth;
        this.viewHeight = (float) newHeight;
    }
}
