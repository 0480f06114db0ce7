/*
 * Draws the same rising wave scan without particles. Variant 11 of GlassEffectShader fills a
 * RoundRectNode, which is wrapped in a BlurNode, or an OffscreenNode when useBoundNode is false,
 * and added as the effect's only node. onSizeChanged sizes the nodes from the view and re-runs
 * updateShaderParams, and updateProgress then raises the base level by up to 88% of the height and
 * flattens the two middle humps. Three animation groups under key 3001 call WavesEffectCallbacks
 * with ids 0–6, and setEffectEnv chooses the alphas by scene and night mode.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.BlurNode;
import app.drawable.OffscreenNode;
import app.drawable.RoundRectNode;

import app.glass.GlassEffectShader;

import light.effect.WavesEffectCallbacks;

import app.aod.preview.AnimFinishCallback;

import interpolator.AlphaInterpolator;

import animation.spring.SpringSimulator;

import animation.AnimationConfig;

import app.log.WallpaperUtils;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {

    public final GlassEffectShader waveShader;
    public final Paint fillPaint;
    public final RoundRectNode waveNode;
    public final float blurRadius = 15f;
    public float bodyAlpha = 1.2f;
    public final float decayFactor=0.88f;
    public float tailAlpha = 0.6f;
    public final float[] alphaLevels={0.6f,0.36f};
    public float[][] humpParams;
    public boolean nightMode = false;
    public int width3, height3;
    public boolean useBoundNode=true;
    public OffscreenNode unboundNode;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);

        float[] curParams = {2000.0f, 0.05f};
        float curDuration=curParams[0];
        float curBounce=curParams[1];

        // A duration of 2000 ms is passed as 2.0 seconds together with a bounce of 0.05.
        AlphaInterpolator interpolator=new AlphaInterpolator(curDuration/1000f,curBounce);
        AnimationConfig conf= new AnimationConfig(250,(int)curDuration,interpolator,
                new WavesEffectCallbacks(this, 0),
                new WavesEffectCallbacks(this, 1));

        WallpaperUtils.logDebug("WavesNoBoundScanLightEffect", "[WavesNoBoundScanLightEffect]");
        // useBoundNode is true both here and in its initialiser, so the constructor always takes
        // the BlurNode branch, and unboundNode stays null.
        useBoundNode = true;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        waveShader = new GlassEffectShader(context, 11);
        waveShader.setFloatUniform("downGradientFactor", 0.4F);
        updateShaderParams();
        fillPaint.setShader(waveShader);
        waveNode = new RoundRectNode(fillPaint);
        waveNode.useG2 = false;

        if (useBoundNode) {
            blurNode = new BlurNode(4.0f,1,false);
            blurNode.addChild(waveNode);
            addNode(blurNode);
        } else {
            unboundNode = new OffscreenNode();
            unboundNode.children.add(waveNode);
            addNode(unboundNode);
        }
        addGroup(3001, conf);

        // 按时长与回弹系数重置扫描动画的插值器
        WallpaperUtils.logDebug("WavesNoBoundScanLightEffect",
                "[setScanAnimationAlphaParams], duration:" + curDuration + ", bounce:" + curBounce);
        // reset() rebuilds the spring from the interpolator's duration and bounce, which were
        // built from these same values above.
        interpolator.reset();
        // conf is adjusted after it has been registered, and gets back the same 2000 ms duration
        // and interpolator it was built with.
        conf.duration = (int) curDuration;
        conf.interpolator = interpolator;

        AlphaInterpolator end=new AlphaInterpolator(1.2f,0.1f);
        addGroup(3001,new AnimationConfig(0,1200
                ,end
                ,new WavesEffectCallbacks(this, 2)
                ,new WavesEffectCallbacks(this, 3)
                ,new WavesEffectCallbacks(this, 4)
                ,0));

        // The first callback slot holds AnimFinishCallback(2), and ids 5 and 6 fill the other two
        // slots.
        addGroup(3001,new AnimationConfig(250,750
                ,new LinearInterpolator()
                ,new AnimFinishCallback(2)
                ,new WavesEffectCallbacks(this, 5)
                ,new WavesEffectCallbacks(this, 6)
                ,0));
    }

    @Override
    public final void setEffectEnv(int sceneCode, boolean nightMode, boolean hdr) {
        super.setEffectEnv(sceneCode, nightMode, hdr);
        this.nightMode=nightMode;
        WallpaperUtils.logInfo("WavesNoBoundScanLightEffect",
                com.bumptech.glide.d_2.newBuilderWithBooleans("[setEffectEnv] isNightMode:", nightMode, ", enableHdr:", hdr,
                        ", requestScene:").append(sceneCode).toString());
        // Scene 1000 sets bodyAlpha and alphaLevels[0], and scene 3000 sets bodyAlpha and
        // tailAlpha. Any other scene leaves all three as they were.
        if(sceneCode==1000){
            if (nightMode) {
                bodyAlpha = 0f;
                alphaLevels[0]=0.2f;
            } else {
                alphaLevels[0]=0.6f;
                bodyAlpha = 1.2f;
            }
        }else if(sceneCode==3000){
            if (nightMode) {
                bodyAlpha = 0f;
                tailAlpha = 0.2f;
            } else {
                tailAlpha = 0.6f;
                bodyAlpha = 1.2f;
            }
        }
    }

    public final void updateShaderParams() {
        if (waveShader != null) {
            waveShader.applyAlpha(0f);
            waveShader.setBaseLevel(1.0f * height3);
            waveShader.setFloatUniform("uSize", width3, height3);
            waveShader.setGradientFactor(1.0f);
        }
        float wf = width3;
        float humpX0 = 0.05f * wf;
        float humpX1 = 0.3f * wf;
        float humpX2 = 0.53f * wf;
        float humpX3 = 0.82f * wf;
        float humpX4 = 1.0f * wf;
        float[] humpXb = new float[]{humpX0, humpX1, humpX2, humpX3, humpX4};
        // Hump heights here are fixed pixel values, while positions and sigmas scale with width3.
        float[] humpHb = new float[]{52.0f, -65f, -65.0f, 26.0f, -13f};
        float humpS0 = 0.27f * wf;
        float humpS1 = 0.38f * wf;
        float humpS2 = 0.23f * wf;
        float humpS3 = 0.0f * wf;
        float humpS4 = 0.0f * wf;
        float[] humpSb = new float[]{humpS0, humpS1, humpS2, humpS3, humpS4};
        // Fresh arrays are built on every call, so heights edited by updateProgress are reset
        // whenever onSizeChanged runs.
        this.humpParams = new float[][]{humpXb, humpHb, humpSb};
    }

    public final void updateProgress(float phase) {
        if (phase > 1.0F) phase = 1.0F;
        if (waveShader != null) {
            final float decay = decayFactor;
            // With height3 = 2000, the base level is 2000 at phase 0, 2000 × 0.56 = 1120 at phase
            // 0.5, and 2000 × 0.12 = 240 at phase 1.
            float baseLevel = height3 * (1.0f - decay * phase);
            waveShader.setBaseLevel(baseLevel);
            float heightRatio = 1.0F - 0.3F * phase;
            // Humps 1 and 2 go from −65 at phase 0 to −65 × 0.7 = −45.5 at phase 1.
            float humpH = -65.0F * heightRatio;
            humpParams[1][1] = humpParams[1][2]= humpH;
            waveShader.setFloatUniform("uHumpX", humpParams[0]);
            waveShader.setFloatUniform("uHumpHeight", humpParams[1]);
            waveShader.setFloatUniform("uHumpSigma", humpParams[2]);
            if (phase > 0.8F) {
                // The factor is 1.0 when phase is 0.8 and falls to 0.4 at phase 1; for example,
                // phase 0.9 gives 0.4 + 0.3 = 0.7.
                float t = (1f- phase) * 0.6F / (1.0F - 0.8F);
                waveShader.setGradientFactor(0.4F + t);
            } else {
                waveShader.setGradientFactor(1.0F);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        WallpaperUtils.logDebug("WavesNoBoundScanLightEffect",
                com.bumptech.glide.c_2.newBuilderWithInts(w, h, "[setOnSizeChangedListener] mBlurNode w:", ", h:", ", oldw:")
                        .append(oldw).append(", oldh:").append(oldh).toString());
        this.width3 = w;
        // The height excludes fallbackTop, matching the offset used by the other effects.
        this.height3 = h-fallbackTop;
        if (waveNode != null) {
            waveNode.width = width3;
            waveNode.height = height3;
            // Corners follow the inherited cornerRadius.
            waveNode.rx=waveNode.ry=cornerRadius;
        }
        if(blurNode!=null) {
            blurNode.setPosition(getLeft(), getTop());
            blurNode.setSize(width3, height3);
        }
        if (unboundNode != null) {
            unboundNode.setPosition(getLeft(), getTop());
            unboundNode.setSize(width3, height3);
        }
        // Runs last so that uSize and the humps use the new size. It also resets the base level to
        // the full height, the gradient factor to 1.0 and the shader alpha to 0.
        updateShaderParams();
    }
}
