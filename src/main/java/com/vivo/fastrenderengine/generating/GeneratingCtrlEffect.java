/*
 * Renders five animated coloured spheres through one runtime shader, painted by a PaintNode that
 * is the only child added to a BlurNode in the effect's node tree. The constructor gives the
 * shader its background colour, density and each sphere's starting uniforms. It then sets a
 * ColorMatrix filter on the sphere paint, built from the saturation and brightnessScale fields,
 * and registers GeneratingEffectController callbacks as listeners and as animations 5001 to 5003.
 * draw() runs the base drawing inside an enlarged offscreen layer, clipped to the custom or cached
 * path, and can reload alpha and blur radius from debug system properties.
 */
package com.vivo.fastrenderengine.generating;

import animation.AnimationConfig;
import app.drawable.BlurEffect;
import app.drawable.BlurNode;
import app.drawable.PaintNode;
import app.drawable.DrawNode;
import glow.CircleRingAnimation;
import glow.GeneratingEffectController;
import app.log.WallpaperUtils;
import app.touch.EffectRegistry;
import shader.FloatUpdater;
import app.utils.ScreenUtils;
import app.utils.SystemEffectFlags;

import com.vivo.fastrenderengine.animation.SpringInterpolator;
import com.vivo.fastrenderengine.base.BaseRenderEffect;
import com.vivo.systemlighteffect.base.BaseLightEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;

public final class GeneratingCtrlEffect extends BaseRenderEffect {
    public long lastTime;
    public float elapsed;
    public float phase;
    /**
     * Five sphere animations, each built from an index, a normalised RGBA colour, five three-value
     * vectors and five scalars; the constructor loop reads positions 0 to 4.
     */
    public final CircleRingAnimation[] spheres;
    /**
     * One row of four fractions per sphere, in the same order as spheres.
     */
    public final float[][] sphereBounds;
    public final float[] currentColor;
    public final float[] targetColor;
    public float colorProgress;
    public float targetProgress;
    public FloatUpdater runtimeShader;
    public final FloatUpdater fallbackShader;
    public float sphereDensity;
    public final float sphereRadiusScale;
    public final float sizeScale;
    public final float alphaScale;
    public final float motionScale;
    public int blurRadius;
    public float brightness;
    public float saturation;
    public float brightnessScale;
    public final SpringInterpolator fastSpring;
    public final SpringInterpolator slowSpring;
    public float lastSaturation;
    public float lastBrightness;
    /**
     * Besides its name, this value is cast to int (10000) and passed as the first argument of
     * animation 5002's config.
     */
    public final float maxSphereSize;
    public final boolean useBlurOverlay;
    public final BlurNode overlayEffect;
    public PaintNode spherePaintNode;
    public BlurNode sphereBlurNode;
    public final Paint spherePaint;

    public GeneratingCtrlEffect(Context context) {
        super(context);
        spherePaintNode = null;
        sphereBlurNode = null;
        spherePaint = new Paint();
        maxSphereSize = 10000.0F;
        sphereDensity = 0.47F;
        // Passed directly to the BlurNode at construction. In the debug path of draw() it is
        // scaled by width instead: a width of 1080 gives 1080 / 72 * 7 = 105.
        blurRadius = 7;
        brightness = 1.0F;

        float sphereAlpha = 1.0F;
        runtimeShader = null;
        fallbackShader = null;
        phase = 0.0F;

        // Normalised RGBA for uBgColor: red 32/255 ≈ 0.125, green 149/255 ≈ 0.584, and sphereAlpha
        // (1) used as both blue and alpha.
        float baseGreen = 149.0F / 255.0F;
        float[] bgColor1 = new float[]{32.0F / 255.0F, baseGreen, sphereAlpha, 1.0F};

        // Colour channels are divided by 255 into the 0 to 1 range; the sphere at index 4 is white
        // with alpha 76/255 ≈ 0.3.
        spheres = new CircleRingAnimation[]{
                new CircleRingAnimation(0, new float[]{35.0F / 255.0F, 191.0F / 255.0F, 1.0F, 1.0F},
                        new float[][]{{1.0F, 1.0F, 0.0F}, {-0.3F, 0.26F, 0.12F}, {0.52F, 0.14F, 0.26F}, {-0.08F, 0.6F, 1.0F}, {0.22F, -1.0F, -0.02F}},
                        new float[]{99.0F, 91.0F, 90.0F, 99.0F, 93.0F}),
                new CircleRingAnimation(1, new float[]{1.0F, 178.0F / 255.0F, 114.0F / 255.0F, 1.0F},
                        new float[][]{{-0.26F, 0.74F, 0.36F}, {-0.52F, -1.0F, -1.0F}, {1.0F, -0.08F, -0.46F}, {-0.32F, -0.5F, 1.0F}, {-0.9F, 0.16F, -0.68F}},
                        new float[]{84.0F, 91.0F, 95.0F, 81.0F, 90.0F}),
                new CircleRingAnimation(2, new float[]{155.0F / 255.0F, 63.0F / 255.0F, 1.0F, 1.0F},
                        new float[][]{{1.0F, -0.38F, 0.9F}, {-0.52F, -0.32F, 0.26F}, {0.62F, -1.0F, 1.0F}, {0.12F, 1.0F, 0.02F}, {-0.3F, 1.0F, 0.18F}},
                        new float[]{104.0F, 109.0F, 115.0F, 113.0F, 108.0F}),
                new CircleRingAnimation(3, new float[]{1.0F, 114.0F / 255.0F, 112.0F / 255.0F, 1.0F},
                        new float[][]{{-0.08F, 1.0F, 0.8F}, {0.5F, -0.7F, -0.42F}, {-1.0F, 0.8F, 0.6F}, {0.5F, -1.0F, 0.5F}, {-0.3F, 0.2F, 0.8F}},
                        new float[]{99.0F, 104.0F, 99.0F, 93.0F, 93.0F}),
                new CircleRingAnimation(4, new float[]{1.0F, 1.0F, 1.0F, 76.0F / 255.0F},
                        new float[][]{{0.02F, -0.14F, 1.0F}, {-0.24F, 0.42F, 1.0F}, {-0.4F, -0.18F, 1.0F}, {-0.22F, 0.5F, 1.0F}, {0.54F, -0.76F, 0.5F}},
                        new float[]{147.0F, 144.0F, 138.0F, 133.0F, 133.0F})
        };

        sphereBounds = new float[][]{
                {0.22F, 0.28F, 0.06F, 0.1F},
                {0.04F, 0.17F, 0.16F, 0.18F},
                {0.03F, 0.0F, 0.31F, 0.35F},
                {0.0F, 0.1F, 0.0F, 0.06F},
                {0.16F, 0.08F, 0.22F, 0.26F}
        };

        currentColor = new float[4];
        targetColor = new float[4];
        colorProgress = 0.0F;
        targetProgress = 0.0F;
        // fastSpring paces animation group 5001 (600), and slowSpring paces animation 5003 (800).
        fastSpring = new SpringInterpolator(0.0F, 1.0F, 0.6F, 0.0F);
        slowSpring = new SpringInterpolator(0.0F, 1.0F, 0.8F, 0.0F);
        lastSaturation = 0.0F;
        lastBrightness = 0.0F;
        useBlurOverlay = true;
        overlayEffect = null;
        new Paint();

        elapsed = 0.0F;
        lastTime = 0L;
        // Starting saturation and brightnessScale at 1 makes both matrices in applyColorFilter
        // identity matrices.
        saturation = sphereAlpha;
        brightnessScale = sphereAlpha;
        sphereRadiusScale = 1.0F;
        motionScale = 1.0F;
        alphaScale = 0.8F;

        ScreenUtils.dpToPx(this.context, 2.0F);
        sizeScale = sphereAlpha;

        Context ctx = this.context;
        // spherePaintNode was set to null a few lines above, so this block runs on every
        // construction and builds the shader, node tree, filter and animations.
        if (spherePaintNode == null) {
            FloatUpdater fullShader = new FloatUpdater(ctx, 3);
            runtimeShader = fullShader;
            fullShader.setFloatUniform("uBgColor", bgColor1);
            fullShader.setDensity(sphereDensity);
            int i = 0;
            // Pushes every sphere's state at time 0 into the shader before the paint starts using
            // it.
            while (i < 5) {
                CircleRingAnimation anim = spheres[i];
                anim.update(fullShader, 0.0F, false);
                i++;
            }
            spherePaint.setShader(fullShader);
            spherePaintNode = new PaintNode(spherePaint, 1);

            sphereBlurNode = new BlurNode(4.0F, blurRadius, false);
            StringBuilder sb = new StringBuilder("[createSphereNode] getLeft:");
            sb.append(getLeft());
            sb.append(" getTop:");
            sb.append(getTop());
            sb.append(", getWidth:");
            sb.append(getWidth());
            sb.append(", getHeight:");
            sb.append(getHeight());

            String tag = "GeneratingCtrlEffectV2";
            WallpaperUtils.logDebug(tag, sb.toString());

            // The blur node, not the paint node, is what gets added to the tree, so the spheres
            // reach the canvas only as its child.
            sphereBlurNode.childrenMode = true;
            sphereBlurNode.addChild(spherePaintNode);
            addNode(sphereBlurNode);

            // With both values at 1, the filter installed here leaves colours unchanged.
            brightnessScale = sphereAlpha;
            applyColorFilter();
            saturation = sphereAlpha;
            applyColorFilter();

            sizeListener = new GeneratingEffectController(this, 0);

            callback = new GeneratingEffectController(this, 1);

            AnimationConfig config1 = new AnimationConfig(0, 600, fastSpring, new GeneratingEffectController(this, 4), null);
            addGroup(5001, config1);

            float max = maxSphereSize;

            AnimationConfig config2 = new AnimationConfig((int) max, new GeneratingEffectController(this, 3));
            // Repeat count -1 with mode 2 are the values Android's ValueAnimator uses for INFINITE
            // and REVERSE.
            config2.repeatMode = 2;
            config2.repeatCount = -1;
            addAnimation(5002, config2);

            AnimationConfig config3 = new AnimationConfig(0, 800, slowSpring, new GeneratingEffectController(this, 2), null);
            addAnimation(5003, config3);
        }
    }

    /**
     * Rebuilds the paint's colour filter from the current saturation and brightnessScale; call it
     * again after changing either field, because the filter is not updated otherwise.
     */
    public final void applyColorFilter() {
        String tag = "GeneratingCtrlEffectV2";
        Paint paint = spherePaint;
        if (paint == null) {
            WallpaperUtils.logInfo(tag, "[applyColorFilter] mGeneratingPaint is null");
            return;
        }

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);

        // Scales the RGB channels, leaves alpha untouched
        float scale = brightnessScale;
        float[] matrixValues = new float[]{scale, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, scale, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, scale, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
        // Example: with scale 0.8, a pixel (1.0, 0.5, 0.0, a) becomes (0.8, 0.4, 0.0, a).
        ColorMatrix brightnessMatrix = new ColorMatrix(matrixValues);

        // preConcat applies the saturation matrix to the colour first and the brightness scale
        // second.
        brightnessMatrix.preConcat(saturationMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(brightnessMatrix));
    }

    @Override
    public final void setCustomPath(Path path) {
        throw null;
    }

    public final void clearOverlay() {
    }

    @Override
    public final void draw(Canvas canvas) {
        BaseLightEffect.disableG2Algorithm(canvas);

        DrawNode overlay = overlayEffect;
        if (overlay != null) {
            overlay.draw(canvas);
        }

        // 200 margin on every side.
        canvas.saveLayer(getLeft() - 200.0F, getTop() - 200.0F, getRight() + 200.0F, getBottom() + 200.0F, null, Canvas.ALL_SAVE_FLAG);

        // A custom path takes priority, then the cached path; if both are null, the layer is not
        // clipped.
        Path clipPath = customPath;
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        } else {
            Path path = buildCachedPath();
            if (path != null) {
                canvas.clipPath(path);
            }
        }

        int renderLevel = EffectRegistry.level;
        // The override applies only when both the global flag and the property are set, and the
        // values are re-read on every frame.
        if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.effectparams", false)) {

            // The default string is the current brightness, so an unset property keeps it; a
            // malformed value makes parseFloat throw NumberFormatException.
            brightness = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.generatingctrl.brightness", "" + brightness));

            BlurNode blur = sphereBlurNode;
            BlurEffect blurEffect = blur.blurEffect;

            // The new alpha uniform is followed by updateRenderEffects on the same blur effect.
            blurEffect.shader.setFloatUniform("uAlpha", brightness);
            blurEffect.updateRenderEffects();

            blurRadius = SystemProperties.getInt("persist.debug.systemeffect.generatingctrl.blurradius", blurRadius);
            blur.setBlurRadius(getWidth() / 72.0F * blurRadius);
        }

        // The base drawing happens inside the saved layer; the restore that follows must stay
        // paired with the saveLayer above.
        super.draw(canvas);
        canvas.restore();
    }
}
