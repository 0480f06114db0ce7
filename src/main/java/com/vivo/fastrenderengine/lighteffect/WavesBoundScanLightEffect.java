/*
 * Builds a rising wave scan with trailing particles. Variant 11 of GlassEffectShader fills a
 * RoundRectNode, and the wave's shape comes from a base level and five humps given by position,
 * height and sigma arrays. updateShaderParams lays the humps out from width2 and height2, and
 * updateProgress lifts the base level and flattens the two middle humps as phase goes from 0 to 1.
 * WavesBoundEffectCallbacks with different ids serve as size listeners and as callbacks for a 2300
 * ms group under key 10000 and three key-3001 groups. A ParticleEmitter with an HDR glow paint
 * supplies the particles.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.BlurNode;
import app.drawable.ParticleEmitter;
import app.drawable.RoundRectNode;

import app.glass.GlassEffectShader;

import light.effect.WavesBoundEffectCallbacks;

import app.delegate.DispatchHolder;

import interpolator.AlphaInterpolator;

import shader.FloatUpdater;

import animation.AnimationConfig;

import app.log.WallpaperUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class WavesBoundScanLightEffect extends BaseSurfaceLightEffect {

    public final GlassEffectShader waveShader;
    public final Paint fillPaint, glowPaint;
    public final RoundRectNode waveNode;
    public final ParticleEmitter particleEmitter;
    /**
     * These start at 0, so the constructor's call to updateShaderParams lays out every hump at 0
     * and sets uSize to 0 × 0.
     */
    public int width2, height2;
    public final float blurRadius = 15f;
    public float bodyAlpha = 1.2f;
    public float tailAlpha = 0.6f;
    /**
     * Row 0 holds hump x positions, row 1 heights and row 2 sigmas, with five entries each.
     */
    public float[][] humpParams;
    public boolean nightMode = false;
    /** Set once the scan has passed 88% of the height and the glow emits its boosted count. */
    public boolean particlesBoosted;
    public final int durationMs = 2300;
    public WavesBoundScanLightEffect(Context context) {
        super(context);

        // This config is registered last, under key 10000, after the emitter node has been added.
        AnimationConfig conf = new AnimationConfig(0,durationMs,new WavesBoundEffectCallbacks(this, 0),
                new DispatchHolder(8, this));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        waveShader = new GlassEffectShader(context, 11);
        waveShader.setFloatUniform("downGradientFactor", 0.4F);
        // Called before the shader is attached, so humpParams is non-null before any
        // updateProgress call.
        updateShaderParams();
        fillPaint.setShader(waveShader);

        waveNode = new RoundRectNode(fillPaint);
        waveNode.useG2 = roundCorners;
        addNode(waveNode);

        // blurNode is the inherited field; the wave node becomes its child here, after it was
        // already added directly above.
        blurNode = new BlurNode(4.0f,1,false);
        blurNode.addChild(waveNode);

        waveNode.sizeListener = new WavesBoundEffectCallbacks(this, 2);

        blurNode.sizeListener = new WavesBoundEffectCallbacks(this, 3);

        // Each group binds its callbacks to this effect; ids 1 and 4–10 choose the callback's
        // branch, and the three groups share key 3001.
        addGroup(3001, new AnimationConfig(250,2000
                ,new AlphaInterpolator(2f,0.05f)
                ,new WavesBoundEffectCallbacks(this, 4)
                ,new WavesBoundEffectCallbacks(this, 5)));

        addGroup(3001,new AnimationConfig(0,1200
                ,new AlphaInterpolator(1.2f,0.1f)
                ,new WavesBoundEffectCallbacks(this, 6)
                ,new WavesBoundEffectCallbacks(this, 7)
                ,new WavesBoundEffectCallbacks(this, 8)
                ,0));

        addGroup(3001,new AnimationConfig(250,750
                ,new LinearInterpolator()
                ,new WavesBoundEffectCallbacks(this, 9)
                ,new WavesBoundEffectCallbacks(this, 10)
                ,new WavesBoundEffectCallbacks(this, 1)
                ,0));

        FloatUpdater mTestShader = new FloatUpdater(context,0);
        // The glow paint's shader is a FloatUpdater fixed at 1.0.
        mTestShader.setValue(1.0f);
        glowPaint = new Paint();
        com.bumptech.glide.d_2.setPaintHdrInfo(glowPaint, true, 1.1f);
        glowPaint.setShader(mTestShader);

        // The scan's particles; WavesBoundEffectCallbacks move them along with the wave.
        particleEmitter = new ParticleEmitter(glowPaint);
        particleEmitter.intensity = 0.8f;
        particleEmitter.isRepeating = false;
        particleEmitter.maxParticles = 150;
        particleEmitter.lifeMillis = 2000;
        particleEmitter.emitMode = 1;
        particleEmitter.speedMin = 1.0f;
        particleEmitter.speedMax = 0.5f;
        particleEmitter.particleSize = 60.0f;
        particleEmitter.direction = 1;
        particleEmitter.setVelocity(3.0f, 1.0f);
        particleEmitter.autoStart = true;
        particleEmitter.setDensity(1.0f);
        particleEmitter.init();

        // The shifts unpack an ARGB int into R, G, B, A order: #FFFFFFFF gives 1, 1, 1, 1 and
        // #33FFFFFF gives 1, 1, 1, 0x33/255 = 0.2.
        int color = Color.parseColor("#FFFFFFFF");
        float[] c = {
                ((color >> 16) & 0xFF) / 255f,  // R
                ((color >> 8)  & 0xFF) / 255f,  // G
                (color & 0xFF) / 255f,         // B
                ((color >> 24) & 0xFF) / 255f   // A
        };
        int color2 = Color.parseColor("#33FFFFFF");
        float[] c2 = {
                ((color2 >> 16) & 0xFF) / 255f,
                ((color2 >> 8)  & 0xFF) / 255f,
                (color2 & 0xFF) / 255f,
                ((color2 >> 24) & 0xFF) / 255f
        };
        // Particles go from opaque white to 20% white over their 2000 ms life.
        particleEmitter.setStartColor(c[0], c[1], c[2], c[3],0f,0f,0f);
        particleEmitter.setEndColor(c2[0], c2[1], c2[2], c2[3],0f,0f,0f);
        particleEmitter.alphaMin = 0.0f;
        particleEmitter.alphaMax = 1.0f;
        particleEmitter.fadeOut = true;

        addNode(particleEmitter);
        addGroup(10000, conf);
    }

    public boolean nightModeActive = false;
    @Override
    public final void setEffectEnv(int sceneCode, boolean nightMode, boolean hdr) {
        super.setEffectEnv(sceneCode, nightMode, hdr);
        // nightModeActive stores the last night flag passed in here.
        nightModeActive = nightMode;

        WallpaperUtils.logInfo("WavesBoundScanLightEffect",
                com.bumptech.glide.d_2.newBuilderWithBooleans("[setEffectEnv] isNightMode:", nightMode, ", enableHdr:", hdr,
                        ", requestScene:").append(sceneCode).toString());
        if (nightMode){
            bodyAlpha = 0f;
            tailAlpha = 0.2f;
            if (glowPaint != null) {
                com.bumptech.glide.d_2.setPaintHdrInfo(glowPaint, false, 1f);
                // Integer maths: 255 × 4 / 10 = 102, so the night glow is about 40% opaque with
                // HDR turned off.
                glowPaint.setAlpha(0xFF*4/10);
            }
        } else {
            tailAlpha = 0.6f;
            bodyAlpha = 1.2f;
            if (glowPaint != null) {
                com.bumptech.glide.d_2.setPaintHdrInfo(glowPaint, true, 1.1f);
                // Day restores the constructor values: body 1.2, tail 0.6, HDR ratio 1.1 and full
                // alpha.
                glowPaint.setAlpha(0xFF);
            }
        }
    }

    /**
     * Fresh arrays are built on every call, so heights edited by updateProgress are replaced. For
     * example, width2 = 1000 and height2 = 2000 give x = 50, 300, 530, 820, 1000, heights 80,
     * −100, −100, 40, −20 and sigmas 270, 380, 230, 0, 0.
     */
    public final void updateShaderParams() {
        if (waveShader != null) {
            waveShader.applyAlpha(0F);
            waveShader.setBaseLevel(1.0f * height2);
            waveShader.setFloatUniform("uSize", width2, height2);
            waveShader.setGradientFactor(1.0F);
        }
        float wf = width2;
        float[] humpXb = new float[]{0.05f * wf , 0.3f * wf, 0.53f * wf , 0.82f * wf  , 1.0f * wf };
        float[] humpHb = new float[]{0.04f * height2,
                -0.05f * height2, -0.05f * height2,
                0.02f * height2, -0.01f * height2};
        float[] humpSb = new float[]{0.27f * wf , 0.38f * wf, 0.23f * wf  , 0 , 0 };
        this.humpParams = new float[][]{humpXb, humpHb, humpSb};
    }

    public final void updateProgress(float phase) {
        // Only values above 1 are clamped; a negative phase passes through unchanged.
        if (phase > 1.0F) phase = 1.0F;
        if (waveShader != null) {
            // The base level falls linearly from height2 at phase 0 to 0 at phase 1; with height2
            // = 2000 and phase 0.5 it is 1000.
            waveShader.setBaseLevel(height2 * (1f -  phase));
            float heightRatio = 1.0F - 0.3F * phase ;
            // Humps 1 and 2 shrink by up to 30%: with height2 = 2000, the height is −100 at phase
            // 0 and −100 × 0.7 = −70 at phase 1.
            float humpH = -height2 * 0.05F * heightRatio;
            humpParams[1][1] = humpParams[1][2]= humpH;
            waveShader.setFloatUniform("uHumpX", humpParams[0]);
            waveShader.setFloatUniform("uHumpHeight", humpParams[1]);
            waveShader.setFloatUniform("uHumpSigma", humpParams[2]);
            // Past 0.8 the factor is 0.4 + (1 − phase) × 3, so it is continuous at 1.0 when phase
            // is 0.8, 0.7 at 0.9, and 0.4 at 1.
            if (phase > 0.8F) {
                float t =(1f- phase)* 0.6F / (1.0F - 0.8F)  ;
                waveShader.setGradientFactor(0.4F + t );
            } else {
                waveShader.setGradientFactor(1.0F);
            }
        }
    }

}
