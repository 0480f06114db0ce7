/*
 * Drives a GeneratingCtrlEffect from three inputs. Size changes lay out its sphere paint node and
 * blur node. onProgress advances the ring animations and the color keyframes. onAnimationUpdate
 * ramps phase and sphere density up, or down in mode 2. Each value goes to runtimeShader and, when
 * it exists, to fallbackShader. All state lives on the shared effect object, so the targetColor
 * and targetProgress written by onProgress are what the mode 2 fade-out later scales down.
 */
package glow;

import android.graphics.RuntimeShader;

import animation.AnimationUpdateCallback;
import app.anim.listener.ProgressListener;

import app.drawable.BlurNode;
import app.drawable.DrawNode;
import app.drawable.SizeChangedListener;

import app.log.WallpaperUtils;

import app.reflect.FoldWallpaperUtils;

import com.bumptech.glide.c_2;

import com.vivo.fastrenderengine.generating.GeneratingCtrlEffect;

import lighteffect.shader.Releasable;

import shader.FloatUpdater;

public final class GeneratingEffectController implements SizeChangedListener, Releasable, AnimationUpdateCallback, ProgressListener {
    /**
     * Fixed at construction: 2 selects the wind-down branch of onAnimationUpdate, and any other
     * value selects the ramp-up.
     */
    public final int mode;
    public final GeneratingCtrlEffect effect;

    public GeneratingEffectController(GeneratingCtrlEffect generatingCtrlEffect, int mode) {
        this.mode = mode;
        this.effect = generatingCtrlEffect;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        StringBuilder builder = c_2.newBuilderWithInts(w, h, "[setOnSizeChangedListener] w:", " h:", ", getWidth:");
        GeneratingCtrlEffect effect = this.effect;
        WallpaperUtils.logDebug("GeneratingCtrlEffectV2", builder.append(effect.getWidth()).append(", getHeight:").append(effect.getHeight()).append(", getLeft:").append(effect.getLeft()).append(", getTop:").append(effect.getTop()).toString());
        // Worked example: width 1000, height 2000 and scale 0.8 give a canvas of 800 × 1600 and a
        // node at x = 1000 × 0.2 / 2 + 200 = 300, y = 2000 × 0.2 / 2 + 200 = 400.
        float scale = effect.sphereRadiusScale;
        RuntimeShader runtimeShader = effect.runtimeShader;
        // Paint-node layout is skipped when either the shader or the node is missing, but the blur
        // node below is still sized.
        if (runtimeShader == null || effect.spherePaintNode == null) {
            WallpaperUtils.logInfo("GeneratingCtrlEffectV2", "[setGeneratingCtrlSize] mSphereNode or mSphereShader is null");
        } else {
            runtimeShader.setFloatUniform("uCanvasSize", effect.getWidth() * scale, effect.getHeight() * scale);
            DrawNode drawNode = effect.spherePaintNode;
            float scaledWidth = effect.getWidth() * scale;
            float scaledHeight = effect.getHeight() * scale;
            drawNode.width = scaledWidth;
            drawNode.height = scaledHeight;
            DrawNode drawNode2 = effect.spherePaintNode;

            // Center the scaled sphere, shifted by the 200px blur margin.
            float width = effect.getWidth();
            float remaining = 1.0f - scale;
            float top = (effect.getHeight() * remaining) / 2.0f + 200.0f;
            drawNode2.x = (width * remaining) / 2.0f + 200.0f;
            drawNode2.y = top;
        }
        // The blur node is 400 larger in each dimension and moved up and left by 200, which leaves
        // a 200 margin on every side. Its radius scales with width, so a width of 1080 gives 15 ×
        // blurRadius.
        BlurNode blurNode = effect.sphereBlurNode;
        if (blurNode != null) {
            blurNode.setSize(effect.getWidth() + 400.0f, effect.getHeight() + 400.0f);
            effect.sphereBlurNode.setBlurRadius(effect.getWidth() / 72.0f * effect.blurRadius);
            effect.sphereBlurNode.setPosition(effect.getLeft() - 200.0f, effect.getTop() - 200.0f);
        }
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        // Release and detach share one path.
        onDetach();
    }

    public void onDetach() {
        effect.getClass();
    }

    // Mode 2 winds the effect down; every other mode brings it up.
    @Override
    public void onAnimationUpdate(float time) {
        switch (mode) {
            default:
                GeneratingCtrlEffect effect = this.effect;
                // time is absolute and is turned into a delta against lastSaturation; mode 2 keeps
                // its own lastBrightness, so each branch tracks its last time separately.
                float delta = time - effect.lastSaturation;
                effect.lastSaturation = time;
                // Phase climbs by delta, capped at 1. Density climbs at 0.53 per unit of delta, so
                // a full rise from mode 2's 0.47 floor takes one unit of delta.
                effect.phase = Math.min(1.0f, effect.phase + delta);
                effect.runtimeShader.setPhase(effect.phase);
                effect.sphereDensity = Math.min(1.0f, effect.sphereDensity + (0.53f * delta));
                effect.runtimeShader.setSphereDensity(effect.sphereDensity);
                FloatUpdater fallbackShader = effect.fallbackShader;
                if (fallbackShader != null) {
                    fallbackShader.setPhase(effect.phase);
                    effect.fallbackShader.setSphereDensity(effect.sphereDensity);
                }
                // elapsed is pinned to 1 here, whereas mode 2 sets it to the falling phase.
                effect.elapsed = 1.0f;
                effect.clearOverlay();
                break;
            case 2:
                GeneratingCtrlEffect effect2 = this.effect;
                float[] color = effect2.currentColor;
                float delta2 = time - effect2.lastBrightness;
                effect2.lastBrightness = time;
                effect2.phase = Math.max(0.0f, effect2.phase - delta2);
                effect2.runtimeShader.setPhase(effect2.phase);
                // Density falls at the same 0.53 rate but stops at 0.47; from 1.0, a delta of 0.5
                // leaves 0.735.
                effect2.sphereDensity = Math.max(0.47f, effect2.sphereDensity - (0.53f * delta2));
                effect2.runtimeShader.setSphereDensity(effect2.sphereDensity);
                // Passing true puts every ring into its finishing branch, easing it toward
                // keyframe 0 by delta2.
                for (CircleRingAnimation animation : effect2.spheres) {
                    animation.update(effect2.runtimeShader, delta2, true);
                }
                if (effect2.fallbackShader != null) {
                    effect2.fallbackShader.setPhase(effect2.phase);
                    effect2.fallbackShader.setSphereDensity(effect2.sphereDensity);
                    // The fallback shader gets a delta of 0, so the rings are not advanced a
                    // second time; it only receives the state already computed.
                    for (CircleRingAnimation animation2 : effect2.spheres) {
                        animation2.update(effect2.fallbackShader, 0.0f, true);
                    }
                }
                // Scales the last color that onProgress copied into targetColor toward zero as
                // targetProgress falls to 0.
                if (effect2.useBlurOverlay) {
                    effect2.targetProgress = Math.max(0.0f, effect2.targetProgress - delta2);
                    color[0] = effect2.targetProgress * effect2.targetColor[0];
                    color[1] = effect2.targetProgress * effect2.targetColor[1];
                    color[2] = effect2.targetProgress * effect2.targetColor[2];
                    color[3] = effect2.targetProgress * effect2.targetColor[3];
                    effect2.runtimeShader.setColor(color);
                    if (effect2.fallbackShader != null) {
                        effect2.fallbackShader.setColor(color);
                    }
                }
                effect2.elapsed = effect2.phase;
                effect2.clearOverlay();
                break;
        }
    }

    @Override
    public void onProgress(float progress, int frameTime) {
        GeneratingCtrlEffect effect = this.effect;
        float[] targetColor = effect.targetColor;
        float[][] keyColors = effect.sphereBounds;
        float[] currentColor = effect.currentColor;

        // Non-positive progress leaves everything untouched.
        if (progress > 0.0f) {
            // frameTime becomes a fraction of a cycle: frameTime 16 with maxSphereSize 4000 gives
            // a step of 0.004, so one ring loop takes 250 calls.
            float step = frameTime / effect.maxSphereSize;
            for (CircleRingAnimation animation : effect.spheres) {
                // The runtime shader call advances each ring. The fallback call with 0 only
                // republishes the state without moving it again.
                animation.update(effect.runtimeShader, step, false);
                FloatUpdater fallbackShader = effect.fallbackShader;
                if (fallbackShader != null) {
                    animation.update(fallbackShader, 0.0f, false);
                }
            }
            if (effect.useBlurOverlay) {
                // targetProgress doubles as the fade-in amount and rises 12.5 times faster than
                // the color cycle. At step 0.004 that is 0.05 per call, reaching full color in 20
                // calls.
                if (effect.targetProgress < 1.0f) {
                    // Fade in towards the first color keyframe.
                    float min = Math.min(1.0f, effect.targetProgress + (12.5f * step));
                    effect.targetProgress = min;
                    currentColor[0] = keyColors[0][0] * min;
                    currentColor[1] = keyColors[0][1] * min;
                    currentColor[2] = keyColors[0][2] * min;
                    currentColor[3] = keyColors[0][3] * min;
                    // targetColor mirrors each color shown, so mode 2 fades out from exactly the
                    // last value.
                    targetColor[0] = currentColor[0];
                    targetColor[1] = currentColor[1];
                    targetColor[2] = currentColor[2];
                    targetColor[3] = currentColor[3];
                    effect.runtimeShader.setColor(currentColor);

                    if (effect.fallbackShader != null) {
                        effect.fallbackShader.setColor(currentColor);
                    }
                } else {
                    // Cycle through the five color keyframes.
                    effect.colorProgress += step;
                    // Wraps only above 1.0, in the same way as the ring phase.
                    if (effect.colorProgress > 1.0f) {
                        effect.colorProgress -= 1.0f;
                    }
                    // sphereBounds is read here as five RGBA keyframes, so it needs five rows of
                    // four. For example, colorProgress 0.9 gives segment 4, which blends keyframe
                    // 4 back toward keyframe 0 with fraction 0.5.
                    int segment = (int) Math.floor(effect.colorProgress / 0.2f);
                    int from = segment % 5;
                    int to = (segment + 1) % 5;
                    float fraction = 5.0f * (effect.colorProgress - (segment * 0.2f));
                    currentColor[0] = FoldWallpaperUtils.lerpFloat(keyColors[to][0], keyColors[from][0], fraction, keyColors[from][0]);
                    currentColor[1] = FoldWallpaperUtils.lerpFloat(keyColors[to][1], keyColors[from][1], fraction, keyColors[from][1]);
                    currentColor[2] = FoldWallpaperUtils.lerpFloat(keyColors[to][2], keyColors[from][2], fraction, keyColors[from][2]);
                    currentColor[3] = FoldWallpaperUtils.lerpFloat(keyColors[to][3], keyColors[from][3], fraction, keyColors[from][3]);
                    targetColor[0] = currentColor[0];
                    targetColor[1] = currentColor[1];
                    targetColor[2] = currentColor[2];
                    targetColor[3] = currentColor[3];
                    effect.runtimeShader.setColor(currentColor);

                    if (effect.fallbackShader != null) {
                        effect.fallbackShader.setColor(currentColor);
                    }
                }
            }
        }
    }
}
