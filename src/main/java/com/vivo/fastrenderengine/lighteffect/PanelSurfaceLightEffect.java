/*
 * Drives a panel light made of the inherited blur node, an optional scan particle emitter and a
 * band of humps drawn by a shader inside a blur node. The constructor adds the scan emitter unless
 * the device's system effect type is 2. It then builds the hump shader and its layer and registers
 * timed animation groups whose callbacks are supplied as separate objects. initHumps() picks the
 * random hump centres, heights and spreads once, and updateHumps() moves the base level and one
 * hump height with animation progress. setEffectEnv() switches the intensities and the HDR setting
 * of the paints between night and day.
 */
package com.vivo.fastrenderengine.lighteffect;

import animation.AnimationConfig;
import app.drawable.ParticleEmitter;
import app.drawable.BlurNode;
import app.drawable.RoundRectNode;

import app.glass.GlassEffectShader;

import app.delegate.DispatchHolder;

import app.aod.preview.AnimFinishCallback;
import interpolator.AlphaInterpolator;
import shader.FloatUpdater;
import light.effect.PanelSurfaceCallbacks;
import app.log.WallpaperUtils;
import app.utils.DeviceUtils;
import com.bumptech.glide.d_2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {
   public final int particleCount;
   public final float downGradientFactor;
   public float scanIntensity;
   public float baseIntensity;
   public final int scanDuration;
   public final float particleSpread;
   public ParticleEmitter scanParticleEmitter;
   public boolean isAnimating;
   public float[][] humpParams;
   public final Paint arcPaint;
   public final RoundRectNode arcLayer;
   public int surfaceWidth;
   public int surfaceHeight;
   public boolean humpsInitialized;
   public final GlassEffectShader humpShader;
   public final BlurNode arcController;
   public Paint scanPaint;

   @Override
   public final void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
      super.setEffectEnv(requestScene, isNightMode, enableHdr);
      WallpaperUtils.logInfo("PanelSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
      Paint scanPaint = this.scanPaint;
      // At night the scan intensity drops to 0 and the base to 0.2, and HDR is turned off for both
      // the arc paint and the scan paint.
      if (isNightMode) {
         this.scanIntensity = 0.0F;
         this.baseIntensity = 0.2F;
         Paint arcPaint = this.arcPaint;
         if (arcPaint != null) {
            d_2.setPaintHdrInfo(arcPaint, false, 1.0F);
         }

         if (scanPaint != null) {
            d_2.setPaintHdrInfo(scanPaint, false, 1.0F);
         }
      } else {
         // By day only the scan paint is switched back to HDR, and the arc paint keeps whatever
         // setting it already has.
         this.baseIntensity = 0.7F;
         this.scanIntensity = 1.2F;
         if (scanPaint != null) {
            d_2.setPaintHdrInfo(scanPaint, true, 1.1F);
         }
      }

   }

   public PanelSurfaceLightEffect(Context context) {
      super(context, 301, 1.0F);
      this.particleCount = 150;
      this.downGradientFactor = 0.4F;
      this.scanIntensity = 0.3F;
      this.baseIntensity = 0.7F;
      this.scanDuration = 2300;
      this.particleSpread = 50.0F;
      this.isAnimating = false;
      // The scan group is created every time but registered only when the emitter is added.
      AnimationConfig scanGroup = new AnimationConfig(0, 2300, new PanelSurfaceCallbacks(this, 0), new DispatchHolder(10, this));
      this.initBlurNode();
      this.initAnimators();
      DeviceUtils.getInstance();
      // Reads a static field after getInstance(), so the singleton has been set up before the
      // check.
      if (DeviceUtils.systemEffectType != 2) {
         WallpaperUtils.logDebug("PanelSurfaceLightEffect", "addScanParticleEmitter");
         FloatUpdater scanShader = new FloatUpdater(this.context, 0);
         scanShader.setValue(1.0F);
         this.scanPaint = new Paint();
         d_2.setPaintHdrInfo(this.scanPaint, true, 1.1F);
         this.scanPaint.setShader(scanShader);
         this.scanParticleEmitter = new ParticleEmitter(this.scanPaint);
         this.scanParticleEmitter.intensity = 0.8F;
         this.scanParticleEmitter.isRepeating = false;
         this.scanParticleEmitter.maxParticles = 150;
         this.scanParticleEmitter.lifeMillis = 2000;
         this.scanParticleEmitter.emitMode = 1;
         this.scanParticleEmitter.speedMin = 1.0F;
         this.scanParticleEmitter.speedMax = 0.5F;
         this.scanParticleEmitter.particleSize = 60.0F;
         this.scanParticleEmitter.direction = 1;
         this.scanParticleEmitter.setVelocity(3.0F, 1.0F);
         this.scanParticleEmitter.autoStart = true;
         this.scanParticleEmitter.setDensity(1.0F);
         this.scanParticleEmitter.init();
         // The colours are unpacked with colorToFloats, and then the first four floats are passed
         // as red, green, blue and alpha.
         float[] startColor = colorToFloats(Color.parseColor("#FFFFFFFF"));
         float[] endColor = colorToFloats(Color.parseColor("#33FFFFFF"));
         this.scanParticleEmitter.setStartColor(startColor[0], startColor[1], startColor[2], startColor[3], 0.0F, 0.0F, 0.0F);
         this.scanParticleEmitter.setEndColor(endColor[0], endColor[1], endColor[2], startColor[3], 0.0F, 0.0F, 0.0F);
         this.scanParticleEmitter.alphaMin = 0.0F;
         this.scanParticleEmitter.alphaMax = 1.0F;
         this.scanParticleEmitter.fadeOut = true;
         this.addNode(this.scanParticleEmitter);
         this.addGroup(10000, scanGroup);
      }

      WallpaperUtils.logDebug("PanelSurfaceLightEffect", "[initArcScanLight]");
      this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.arcPaint.setStyle(Paint.Style.FILL);
      this.humpShader = new GlassEffectShader(this.context, 11);
      this.humpShader.setFloatUniform("downGradientFactor", 0.4F);
      this.initHumps();
      this.arcPaint.setShader(this.humpShader);
      this.arcLayer = new RoundRectNode(this.arcPaint);
      this.arcLayer.useG2 = this.roundCorners;
      this.arcController = new BlurNode(4.0F, 10.0F, false);
      // The arc layer is a child of the blur node, so the hump band is blurred before it is
      // composited.
      this.arcController.addChild(this.arcLayer);
      this.addNode(this.arcController);
      this.arcLayer.sizeListener = new PanelSurfaceCallbacks(this, 1);
      this.arcController.sizeListener = new PanelSurfaceCallbacks(this, 2);
      AlphaInterpolator interpolator = new AlphaInterpolator(2.0F, 0.05F);
      // Three groups share id 3001, each with its own timing pair and callbacks. The third one
      // uses a linear interpolator.
      this.addGroup(3001, new AnimationConfig(400, 2000, interpolator, new PanelSurfaceCallbacks(this, 3), new PanelSurfaceCallbacks(this, 4)));
      interpolator = new AlphaInterpolator(1.2F, 0.1F);
      this.addGroup(3001, new AnimationConfig(150, 1200, interpolator, new PanelSurfaceCallbacks(this, 5), new PanelSurfaceCallbacks(this, 6)));
      this.addGroup(3001, new AnimationConfig(0, 750, new LinearInterpolator(), new AnimFinishCallback(2), new PanelSurfaceCallbacks(this, 7), new PanelSurfaceCallbacks(this, 8), 0));
   }

   /**
    * Reorders packed ARGB into RGBA floats in the range 0 to 1. For example, 0x80FF0000 gives [1,
    * 0, 0, about 0.502].
    */
   public static float[] colorToFloats(int color) {
      float red = (float)(color >> 16 & 255) / 255.0F;
      float green = (float)(color >> 8 & 255) / 255.0F;
      float blue = (float)(color & 255) / 255.0F;
      float alpha = (float)(color >> 24 & 255) / 255.0F;
      return new float[]{red, green, blue, alpha};
   }

   public final void initHumps() {
      // Runs only once. The hump positions come from surfaceWidth and surfaceHeight as they are at
      // the first call, which is made from the constructor.
      if (!this.humpsInitialized) {
         this.humpsInitialized = true;
         GlassEffectShader shader = this.humpShader;
         if (shader != null) {
            shader.applyAlpha(0.0F);
            shader.setBaseLevel((float)this.surfaceHeight * 1.0F);
            shader.setFloatUniform("uSize", (float)this.surfaceWidth, (float)this.surfaceHeight);
            shader.setGradientFactor(1.0F);
         }

         // Hump centers are spread randomly across the width.
         float firstX = Math.min(1.0F, (float)Math.random() + 0.5F) * ((float)this.surfaceWidth * 0.2F);
         // Math.random() is in [0,1), so each min(...) factor lies in [0.5, 1] or [0.6, 1]. For
         // example, with width 1000 and a random value of 0.3, secondX = 0.8 * 500 = 400.
         float secondX = Math.min(1.0F, (float)Math.random() + 0.5F) * ((float)this.surfaceWidth * 0.5F);
         float thirdX = (float)this.surfaceWidth * (float)Math.random();
         float fourthX = Math.min(1.0F, (float)Math.random() + 0.6F) * ((float)this.surfaceWidth * 0.9F);
         float fifthX = Math.min(1.0F, (float)Math.random() + 0.6F) * ((float)this.surfaceWidth * 1.0F);
         float[][] params = new float[3][];
         params[0] = new float[]{firstX, secondX, thirdX, fourthX, fifthX};
         int height = this.surfaceHeight;
         // Heights are fractions of the surface height, and most are negative. With a height of
         // 500 they are -10, -25, -10, +10 and 0.
         float negativeHeight = (float)(-height);
         float smallHeight = negativeHeight * 0.02F;
         params[1] = new float[]{smallHeight, negativeHeight * 0.05F, smallHeight, (float)height * 0.02F, negativeHeight * 0.0F};
         float width = (float)this.surfaceWidth;
         // The spreads are sent as uHumpSigma. With width 1000 they are 300, 200, 200, 50 and 0.
         float mediumSigma = 0.2F * width;
         params[2] = new float[]{0.3F * width, mediumSigma, mediumSigma, 0.05F * width, width * 0.0F};
         this.humpParams = params;
      }

   }

   public final void updateHumps(float progress) {
      GlassEffectShader shader = this.humpShader;
      if (shader != null) {
         // As progress goes from 0 to 1, the base level moves from the full height down to 0. With
         // a height of 500 and progress 0.5 it is 250.
         shader.setBaseLevel((1.0F - progress) * (float)this.surfaceHeight);
         // humpParams must already exist, which initHumps() in the constructor ensures. Only the
         // second height is changed in place, and the centres and spreads stay fixed.
         float[][] params = this.humpParams;
         float[] heights = params[1];
         // The middle hump shrinks to half as progress rises. With a height of 500 it goes from
         // -25 at 0 to -12.5 at 1.
         heights[1] = (1.0F - progress * 0.5F) * ((float)(-this.surfaceHeight) * 0.05F);
         float[] centers = params[0];
         shader.setFloatUniform("uHumpX", centers);
         shader.setFloatUniform("uHumpHeight", heights);
         shader.setFloatUniform("uHumpSigma", this.humpParams[2]);
      }

   }
}
