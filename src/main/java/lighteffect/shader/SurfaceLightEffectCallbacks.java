/*
 * Serves as the draw, release and animation callbacks of a BaseSurfaceLightEffect; mode changes
 * behaviour only in onProgress, choosing fade-in or fade-out. release lays out the renderer, clip
 * path, rect listeners and diffusion light node from the effect's current bounds. onPreDraw clips
 * to the path that release built, onAnimationUpdate refreshes the renderer's balls, and
 * onAnimationEnd schedules a stop.
 */
package lighteffect.shader;

import app.drawable.DrawNode;
import app.drawable.PreDrawListener;

import light.effect.DiffusionLightPaint;

import android.graphics.Canvas;

import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import app.anim.listener.ProgressListener;

import app.shader.RectSetter;

import app.log.WallpaperUtils;

import app.ball.EffectController;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.ArrayList;

public final class SurfaceLightEffectCallbacks implements PreDrawListener, Releasable, AnimationUpdateCallback, ProgressListener, AnimationCallback {
    // Selects which callback variant this instance implements.
    public final int mode;
    public final BaseSurfaceLightEffect effect;

    @Override
    public void onPreDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                BaseSurfaceLightEffect baseSurfaceLightEffect = this.effect;
                // Clipping happens only while enabled2 is set; the path is the one that release
                // fills through createInsetPath.
                if (baseSurfaceLightEffect.enabled2) {
                    canvas.clipPath(baseSurfaceLightEffect.tempPath);
                    return;
                }
                return;
            default:
                BaseSurfaceLightEffect otherEffect = this.effect;
                if (otherEffect.enabled2) {
                    canvas.clipPath(otherEffect.tempPath);
                    return;
                }
                return;
        }
    }

    @Override
    public void onAnimationUpdate(float progress) {
        EffectController effectController = this.effect.renderer;
        // Either the renderer or its background shader may be absent, and the update is then
        // skipped.
        if (effectController != null && effectController.backgroundShader != null) {
            effectController.backgroundShader.updateBalls();
        }
    }

    @Override
    public void onProgress(float progress, int delta) {
        BaseSurfaceLightEffect baseSurfaceLightEffect = this.effect;
        switch (this.mode) {
            // Mode 4 fades in: strength grows by alphaScale for every 350 units of delta and is
            // capped at alphaScale. Example: alphaScale 1, strength 0.9 and delta 70 give 1.1,
            // which is cut to 1.0.
            case 4:
                float scale = baseSurfaceLightEffect.alphaScale;
                float min = Math.min(scale, (((float) delta) / 350.0f) * scale + baseSurfaceLightEffect.strength);
                baseSurfaceLightEffect.strength = min;
                baseSurfaceLightEffect.setBrightness(min);
                return;
            default:
                // Fade-out over sequenceAnimator.duration, floored at 0. Example: duration 500,
                // alphaScale 1, strength 0.5, delta 100 gives 0.3. A zero duration with a positive
                // delta drops strength straight to 0.
                float max = Math.max(0.0f, baseSurfaceLightEffect.strength - (((float) delta) / baseSurfaceLightEffect.sequenceAnimator.duration) * baseSurfaceLightEffect.alphaScale);
                baseSurfaceLightEffect.strength = max;
                baseSurfaceLightEffect.setBrightness(max);
                return;
        }
    }

    @Override
    public void release() {
        BaseSurfaceLightEffect baseSurfaceLightEffect = this.effect;
        // The renderer is used here without a null check, so it must exist before release runs. It
        // receives the view bounds and the stored screen size.
        baseSurfaceLightEffect.renderer.onSizeChanged(baseSurfaceLightEffect.getLeft(), baseSurfaceLightEffect.getTop(), baseSurfaceLightEffect.getWidth(), baseSurfaceLightEffect.getHeight(), baseSurfaceLightEffect.screenWidth, baseSurfaceLightEffect.screenHeight);
        // Rebuilds tempPath with an inset argument of 0, from the bounds just passed to the
        // renderer.
        baseSurfaceLightEffect.createInsetPath(baseSurfaceLightEffect.tempPath, 0.0f);
        ArrayList arrayList = baseSurfaceLightEffect.listeners;
        int size = arrayList.size();
        int index = 0;
        // Every registered RectSetter gets the same left, top, width and height.
        while (index < size) {
            ((RectSetter) arrayList.get(index)).setRect(baseSurfaceLightEffect.getLeft(), baseSurfaceLightEffect.getTop(), baseSurfaceLightEffect.getWidth(), baseSurfaceLightEffect.getHeight());
            index++;
        }
        DiffusionLightPaint diffusionLightPaint = baseSurfaceLightEffect.lightNode;
        // Without a light node this step is skipped. Otherwise the uniform position is 0,0 and the
        // uniform size equals the view, while the node itself is moved to the view's left and top
        // and given the same size.
        if (diffusionLightPaint != null) {
            diffusionLightPaint.shader.setFloatUniform("uDiffusionPos", 0.0f, 0.0f);
            DiffusionLightPaint sizedPaint = baseSurfaceLightEffect.lightNode;
            float width = baseSurfaceLightEffect.getWidth();
            float height = baseSurfaceLightEffect.getHeight();
            sizedPaint.shader.setFloatUniform("uDiffusionSize", width, height);
            DrawNode drawNode = baseSurfaceLightEffect.lightNode;
            float left = baseSurfaceLightEffect.getLeft();
            float top = baseSurfaceLightEffect.getTop();
            drawNode.x = left;
            drawNode.y = top;
            DrawNode sizedNode = baseSurfaceLightEffect.lightNode;
            float nodeWidth = baseSurfaceLightEffect.getWidth();
            float nodeHeight = baseSurfaceLightEffect.getHeight();
            sizedNode.width = nodeWidth;
            sizedNode.height = nodeHeight;
        }
    }

    @Override
    public void onAnimationEnd() {
        BaseSurfaceLightEffect baseSurfaceLightEffect = this.effect;
        WallpaperUtils.logDebug("BaseSurfaceLightEffect", "alpha exit anim end; id:" + baseSurfaceLightEffect.name);
        // Logs the end of the alpha exit animation, then passes 2000 to stopAfter.
        baseSurfaceLightEffect.stopAfter(2000);
    }

    public SurfaceLightEffectCallbacks(BaseSurfaceLightEffect baseSurfaceLightEffect, int mode) {
        this.mode = mode;
        this.effect = baseSurfaceLightEffect;
    }
}
