/*
 * Adds a surface light to the shape base: an EffectController renderer that owns the background
 * shader and blur node, a diffusion light node, and numbered animation groups. The constructor
 * stores colorMode and intensity and builds the renderer. The init methods then attach nodes and
 * groups. blurNode is assigned only in initBlurNode, so setHdr has effect only after it. The
 * color, environment, saturation and brightness setters write uniforms on the renderer's
 * background shader and skip that work when the shader is null. draw can wrap the superclass
 * drawing in an offscreen layer.
 */
package com.vivo.systemlighteffect.base;

import app.shader.RectSetter;

import app.base.EffectCallback;

import app.drawable.BlurNode;

import lighteffect.shader.SurfaceLightEffectCallbacks;

import app.ball.ColorParamTable;
import app.ball.ColorState;
import app.ball.EffectController;
import app.ball.EnvParams;
import app.ball.SaturationBrightness;

import shader.effects.BallBackgroundShader;

import app.log.WallpaperUtils;

import light.effect.DiffusionLightPaint;

import app.delegate.TaggedDelegate;

import animation.AnimationCallback;
import animation.AnimationConfig;
import animation.AnimationDispatcher;

import app.base.DispatchRunnable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RuntimeShader;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;

public abstract class BaseSurfaceLightEffect extends BaseLightEffect {

    public DiffusionLightPaint lightNode;
    public final EffectController renderer;
    /**
     * Raw list of RectSetter objects added through addListener; duplicates are kept.
     */
    public final ArrayList listeners;
    public final boolean enabled2 = true;
    public float alphaScale = 1.0f;
    public float strength = 1.0f;
    /**
     * Registered as group 2000 by initBlurNode, which also sets its repeat fields.
     */
    public final AnimationConfig defaultAnimator;
    public BlurNode blurNode;
    public AnimationConfig sequenceAnimator;
    public boolean useSaveLayer = true;

    public final Path tempPath = new Path();

    public BaseSurfaceLightEffect(Context context) {
        // Delegates with color mode 201 and intensity 1.0.
        this(context, 201, 1.0f);
    }

    public BaseSurfaceLightEffect(Context context, int colorMode, float appIntensity) {
        super(context);
        listeners = new ArrayList();
        this.defaultAnimator = new AnimationConfig(0, 1000000, new SurfaceLightEffectCallbacks(this, 3));
        this.colorMode = colorMode;
        this.intensity = appIntensity;
        // colorMode and intensity are stored on this effect and also passed to the renderer.
        this.renderer = new EffectController(context, colorMode, appIntensity);
    }

    @Override
    public void draw(Canvas canvas) {

        // useSaveLayer is read before and after super.draw; changing it during drawing would leave
        // save and restore unbalanced.
        if (useSaveLayer) {
            canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null);
        }
        super.draw(canvas);
        if (useSaveLayer) {
            canvas.restore();
        }
    }

    public final void initAnimators() {
        this.addGroup(1001, new AnimationConfig(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new SurfaceLightEffectCallbacks(this, 4)));
        // Kept in a field as well as being registered below as group 1002.
        this.sequenceAnimator = new AnimationConfig(1000, new LinearInterpolator(), new TaggedDelegate(1, this), new SurfaceLightEffectCallbacks(this, 5), new SurfaceLightEffectCallbacks(this, 6));
        this.addGroup(1002, this.sequenceAnimator);
    }

    public void initLightNode(AnimationCallback callback) {
        // Replaces any earlier light node field, but doesn't remove that node from the effect.
        lightNode = new DiffusionLightPaint(context);
        // The diffusion width and height scales are set before the node is added and its animations start.
        lightNode.shader.setDiffusionWidthScale(1.0f);
        lightNode.shader.applyAlpha(1.0f);
        // Callback kind 0 runs before the light node draws; the blur node uses kind 1.
        lightNode.preDraw = new SurfaceLightEffectCallbacks(this, 0);
        this.addNode(lightNode);
        final EffectCallback startCallback = new EffectCallback(1, this, callback);
        // The caller's callback reaches startAnimations wrapped in an EffectCallback with kind 1.
        lightNode.startAnimations(this, startCallback);
    }

    public final void initBlurNode() {
        // renderer.init must run first, because blurNode is read from the renderer straight
        // afterwards.
        renderer.init();
        this.blurNode = renderer.blurNode;
        this.blurNode.preDraw = new SurfaceLightEffectCallbacks(this, 1);
        this.addNode(blurNode);
        this.callback = new SurfaceLightEffectCallbacks(this, 2);
        defaultAnimator.repeatMode = 1;
        defaultAnimator.repeatCount = -1;
        this.addGroup(2000, defaultAnimator);
    }

    /** Stops every group of this effect after delayMs, on the dispatcher's handler. */
    public final void stopAfter(int delayMs) {
        // The cast requires the group manager's dispatcher to be an AnimationDispatcher; any other
        // type throws ClassCastException.
        AnimationDispatcher dispatcher = (AnimationDispatcher) groupManager.dispatcher;
        dispatcher.handler.postDelayed(new DispatchRunnable(12, dispatcher, groupManager), delayMs);
    }

    public final void addListener(RectSetter listener) {
        listeners.add(listener);
    }

    public final void setBrightness(float value) {
        // strength keeps a local copy of the value as well as forwarding it to the renderer.
        strength = value;
        renderer.setBrightness(value);
    }

    public final void setOpacity(float alpha) {
        renderer.setOpacity(alpha);
    }

    /**
     * Writes the uniform directly, bypassing the renderer's brightness handling used by
     * setBrightness.
     */
    public final void setShaderBrightness(float v) {
        RuntimeShader shader = this.renderer.backgroundShader;
        if (shader != null) {
            shader.setFloatUniform("uBrightness", v);
        }
    }

    public final void setColorMode(int mode) {

        WallpaperUtils.logDebug("BaseLightEffect", "setColorMode mode:" + mode + " id:" + name);
        // The mode is stored even when no shader exists yet.
        this.colorMode = mode;
        WallpaperUtils.logDebug("ColorPlateRender", "[setColorMode] mode: " + mode);
        BallBackgroundShader shader = this.renderer.backgroundShader;
        if (shader != null) {
            ColorState state = shader.colorState;
            if (state != null) {
                // The mode updates state.params, whose saturation and brightness are then pushed
                // as uniforms.
                state.applyColorMode(mode, false);
                SaturationBrightness params = state.params;
                shader.setFloatUniform("uSaturation", params.saturation);
                shader.setFloatUniform("uBrightness", params.brightness);
            }
            // Runs whenever the shader exists, even if it has no colorState.
            this.renderer.backgroundShader.updateUniforms();
            this.renderer.refresh();
        }
    }

    public void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {

        WallpaperUtils.logInfo("BaseSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        BallBackgroundShader shader = this.renderer.backgroundShader;
        if (shader != null) {
            ColorState state = shader.colorState;
            if (state != null) {
                state.hdrEnabled = enableHdr;
                state.requestScene = requestScene;
                // The new params come from the table lookup using the scene, the HDR flag and the
                // current mode; this method doesn't call updateUniforms or refresh.
                EnvParams env = new EnvParams(requestScene, state.mode, enableHdr);
                state.params = ColorParamTable.lookup(env);
                SaturationBrightness params = state.params;
                shader.setFloatUniform("uSaturation", params.saturation);
                shader.setFloatUniform("uBrightness", params.brightness);
            }
        }
    }


    public final void setHdr(float hdr) {
        // Does nothing beyond a warning until initBlurNode has set blurNode.
        if (this.blurNode != null) {
            this.blurNode.setHdrInfo(hdr);
            WallpaperUtils.logDebug("BaseSurfaceLightEffect", "setHdr:" + hdr);
        } else {
            WallpaperUtils.logWarn("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
        }
    }



    public final void setShaderSaturation(float saturation) {
        RuntimeShader shader = this.renderer.backgroundShader;
        if (shader != null) {
            shader.setFloatUniform("uSaturation", saturation);
        }
    }
}
