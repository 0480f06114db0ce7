/*
 * Draws a circular surface light from two stacked layers. The first is a gradient-shaded fill with
 * fixed gradient stops and an opaque black fill colour; the second is a blurred edge layer holding
 * a drawable whose paint runs a runtime shader read from a raw resource. The constructor
 * configures both layers and registers animation groups 1002 and 1003, whose
 * CircleSurfaceCallbacks are told apart by an int argument. setRect keeps the layers aligned,
 * setEffectEnv picks night or day values, and drawNodes wraps the base drawing in a trace section.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.shader.RectSetter;

import app.aod.preview.AnimFinishCallback;
import animation.AnimationCallback;
import animation.AnimationConfig;
import app.base.EffectCallback;
import app.drawable.BlurNode;
import app.effects2.InnerLightDrawable;
import interpolator.AlphaInterpolator;
import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import shader.effects.RoundRectShader;
import light.effect.CircleSurfaceCallbacks;
import light.effect.GradientShaderPaint;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.view.animation.PathInterpolator;
import com.vivo.livewallpaper.box.R;

/**
 * The constructor passes this instance to addListener, and the instance implements RectSetter, so
 * one object owns both the layers and their placement.
 */
public final class CircleSurfaceLightEffect extends BaseSurfaceLightEffect implements RectSetter {
    /** Current inner and outer radius (px), edge width and the edge width a shrink starts from;
     * CircleSurfaceCallbacks animates them. */
    public float innerRadius;
    /**
     * Blur node built with 5.0, 0.0 and false and with childrenMode set; its only child is
     * shaderEffect.
     */
    public BlurNode edgeLayer;
    /**
     * Gradient paint node whose shader is kept in fillGradient; it is added to the node list
     * before edgeLayer.
     */
    public GradientShaderPaint circleLayer = null;
    public RoundRectShader fillGradient = null;
    /**
     * Drawable inside edgeLayer whose paint carries the raw-resource RuntimeShader; setRect moves
     * and resizes it together with the other two layers.
     */
    public InnerLightDrawable shaderEffect = null;
    /** Largest blur of the edge layer, the radii (dp) the grow animations reach, and the edge
     * feather as a share of the edge width. */
    public final float maxBlur = 150.0f;
    /**
     * Not final because setEffectEnv overwrites it: 800 × 1.27 = 1016 in night mode, 800 × 1.26 =
     * 1008 otherwise.
     */
    public float targetOuterRadius = 800.0f;
    public final float targetInnerRadius = 780.0f;
    public float outerRadius = 0.0f;
    public float edgeWidth = 0.0f;
    public float startEdgeWidth = 0.0f;
    public final float edgeRatio = 0.1f;

    public CircleSurfaceLightEffect(Context context) {
        super(context, 201, 1.0f / 1.0f);
        this.innerRadius = 0.0f;
        addListener(this);
        initBlurNode();

        this.circleLayer = new GradientShaderPaint(context);
        RoundRectShader fillGradient = this.circleLayer.shader;
        this.fillGradient = fillGradient;
        // The flag and its int uniform are written only when the flag is not already set, so an
        // enabled shader gets no redundant upload.
        if (!fillGradient.enableFillGradient) {
            fillGradient.enableFillGradient = true;
            fillGradient.setIntUniform("enableFillGradient", 1);
        }
        // Target stop positions for the fill gradient, ascending from 0 to 100.
        float[] fillGradientLenPoint = {0.0f, 60.0f, 80.0f, 90.0f, 100.0f};
        float[] fillGradientLenRatio = fillGradient.fillGradientLenRatio;
        int min = Math.min(5, 5);
        boolean isFillEqual = fillGradientLenPoint[0] == fillGradientLenRatio[0];
        int i = 1;
        // Walks the shader's current stops from index 1, tracking whether every stop equals its
        // target. If a current stop is smaller than the one before it, an error is logged and the
        // loop exits with no copy or upload. Only a finished walk with at least one difference
        // copies all five targets and uploads the uniform. Example: current stops 0, 50, 80, 90,
        // 100 are ascending but differ at index 1, so they are replaced by 0, 60, 80, 90, 100.
        while (true) {
            if (i >= min) {
                if (!isFillEqual) {
                    System.arraycopy(fillGradientLenPoint, 0, fillGradientLenRatio, 0, min);
                    fillGradient.setFloatUniform("fillGradientLenRatio", fillGradientLenRatio);
                    break;
                }
                break;
            }
            float point = fillGradientLenPoint[i];
            float ratio = fillGradientLenRatio[i];
            isFillEqual &= point == ratio;
            int previous = i - 1;
            if (fillGradientLenRatio[previous] > ratio) {
                WallpaperUtils.logError("CircleGradientV2", String.format("the %dth len points value[%f] for the fill gradient must be more than or equal to the %dth len points value[%f]...", Integer.valueOf(i), Float.valueOf(fillGradientLenRatio[i]), Integer.valueOf(previous), Float.valueOf(fillGradientLenRatio[previous])));
                break;
            }
            i++;
        }
        float[] fillColor = fillGradient.fillColor;
        // Forces the fill colour to opaque black (0, 0, 0, 1), touching the array and the uniform
        // only when any component differs.
        if (fillColor[0] != 0.0f || fillColor[1] != 0.0f || fillColor[2] != 0.0f || fillColor[3] != 1.0f) {
            fillColor[0] = 0.0f;
            fillColor[1] = 0.0f;
            fillColor[2] = 0.0f;
            fillColor[3] = 1.0f;
            fillGradient.setFloatUniform("fillColor", 0.0f, 0.0f, 0.0f, 1.0f);
        }
        addNode(this.circleLayer);

        BlurNode blurNode = new BlurNode(5.0f, 0.0f, false);
        this.edgeLayer = blurNode;
        blurNode.childrenMode = true;
        Paint paint = new Paint();
        InnerLightDrawable shape = new InnerLightDrawable(paint, 1);
        shape.radius = 0.0f;
        // The shader source is trimmed before it is compiled; the shape starts with radius 0 until
        // the animations change it.
        paint.setShader(new RuntimeShader(WallpaperDisplayHelper.readRawResource(context, R.raw.circle_surface_light_effect_circle_surface_light_effect).trim()));
        this.shaderEffect = shape;
        this.edgeLayer.addChild(shape);
        addNode(this.edgeLayer);

        // Dispatches to the override below, which registers the group 1003 configs. That override
        // casts this argument to CircleSurfaceCallbacks, so any other AnimationCallback type would
        // throw there.
        initLightNode(new CircleSurfaceCallbacks(this, 2));

        // Group 1002 gets one config built with 0 and 350, using the cubic path curve (0.25, 0.1,
        // 0.25, 1.0).
        PathInterpolator alphaInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
        addGroup(1002, new AnimationConfig(0, 350, alphaInterpolator, new AnimFinishCallback(2), new CircleSurfaceCallbacks(this, 3), new CircleSurfaceCallbacks(this, 4), 0));
        setOpacity(10.0f);
    }

    @Override
    public final void initLightNode(AnimationCallback callback) {
        addGroup(1003, new AnimationConfig(0, 400, new CircleSurfaceCallbacks(this, 0), new CircleSurfaceCallbacks(this, 9), new CircleSurfaceCallbacks(this, 10)));
        addGroup(1003, new AnimationConfig(500, 2000, new AlphaInterpolator(1.0f, 0.0f), new AnimFinishCallback(2), new CircleSurfaceCallbacks(this, 11), new AnimFinishCallback(3), 0));
        addGroup(1003, new AnimationConfig(400, 1200, new AlphaInterpolator(1.0f, 0.0f), new AnimFinishCallback(2), new CircleSurfaceCallbacks(this, 1), new AnimFinishCallback(3), 0));
        addGroup(1003, new AnimationConfig(400, 1200, new AlphaInterpolator(1.0f, 0.0f), new AnimFinishCallback(2), new CircleSurfaceCallbacks(this, 5), new AnimFinishCallback(3), 0));
        addGroup(1003, new AnimationConfig(400, 2000, new AnimFinishCallback(2), new CircleSurfaceCallbacks(this, 6), new EffectCallback(2, this, (CircleSurfaceCallbacks) callback)));
        addGroup(1003, new AnimationConfig(400, 150, new AnimFinishCallback(2), new CircleSurfaceCallbacks(this, 7), new AnimFinishCallback(3)));
        addGroup(1003, new AnimationConfig(800, 600, new AnimFinishCallback(2), new CircleSurfaceCallbacks(this, 8), new AnimFinishCallback(3)));
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean isWideColorGamutEnable) {
        setShaderBrightness(isNightMode ? 1.83f : 1.86f);
        this.targetOuterRadius = 800.0f * (isNightMode ? 1.27f : 1.26f);

        float targetAlpha = isNightMode ? 0.26f : 0.45f;
        WallpaperUtils.logDebug("BaseSurfaceLightEffect", this + " setTargetAlpha: " + targetAlpha);
        // alphaScale keeps the same target value that setBrightness receives on the next line.
        this.alphaScale = targetAlpha;
        setBrightness(targetAlpha);
    }

    /**
     * Converts a pixel size into a fraction of the shorter view side, returning 0 while either
     * side is 0 so nothing divides by zero. Example: 540 on a 1080 × 2400 view gives 540 / 1080 =
     * 0.5.
     */
    public final float normalizeRadius(float size) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0.0f || height == 0.0f) {
            return 0.0f;
        }
        return size / Math.min(getWidth(), getHeight());
    }

    @Override // app.shader.RectSetter
    public final void setRect(float left, float top, float width, float height) {
        GradientShaderPaint gradientShaderPaint = this.circleLayer;
        gradientShaderPaint.setPosition(left, top);
        InnerLightDrawable shader = this.shaderEffect;
        shader.x = left;
        shader.y = top;
        BlurNode blurNode = this.edgeLayer;
        blurNode.setPosition(left, top);
        gradientShaderPaint.setSize(width, height);
        shader.width = width;
        shader.height = height;
        blurNode.setSize(width, height);
    }

    @Override
    public final void drawNodes(Canvas canvas) {
        com.bumptech.glide.c_2.traceBegin("CircleSurfaceLightEffect#onDraw");
        BaseLightEffect.disableG2Algorithm(canvas);
        super.drawNodes(canvas);
        com.bumptech.glide.c_2.traceEnd();
    }
}
