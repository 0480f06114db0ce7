/*
 * Drives a keyboard-area light made of the inherited blur node and up to three optional layers
 * chosen in the constructor: a scan particle emitter, an input-box particle emitter and a DST_IN
 * gradient mask. setEffectEnv() records the scene id and, for scene 3001, the colour mode, opacity
 * and the three bottom alphas. onSizeChanged() reads that state to size the mask and set its
 * shader uniforms per scene, and to place the scan emitter. The class sets its mask uniforms only
 * in onSizeChanged, so a scene change made here does not reach the mask until the next size
 * change.
 */
package com.vivo.fastrenderengine.lighteffect;

import animation.AnimationConfig;
import app.drawable.ParticleEmitter;
import app.drawable.RoundRectNode;
import animation.spring.SpringSimulator;

import app.glass.GlassEffectShader;

import app.log.WallpaperUtils;
import shader.FloatUpdater;
import com.bumptech.glide.d_2;
import com.vivo.livewallpaper.box.R;
import light.effect.ElapsedTimeCallbacks;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
   public RoundRectNode voiceAmplitudeLayer;
   public float[] gradientDirection;
   public int sceneId;
   public final float blankWidth;
   public float surfaceWidth;
   public float surfaceHeight;
   public final float edgeHeight;
   public final float gradientWidth;
   public ParticleEmitter scanParticleEmitter;
   public ParticleEmitter inputBoxParticleEmitter;
   public final boolean isExpandKeyboardView;
   public float area2BottomAlpha;
   public float area3BottomAlpha;
   public float area4BottomAlpha;
   public final int expandThreshold;
   public final boolean isNeedSurfaceGradient;
   public long inputBoxStartTime;
   public GlassEffectShader voiceAmplitudeShader;

   @Override
   public final void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
      super.setEffectEnv(requestScene, isNightMode, enableHdr);
      WallpaperUtils.logInfo("KeyboardSurfaceLightEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
      // sceneId selects the gradient branch in onSizeChanged and is also written to its log line.
      this.sceneId = requestScene;
      if (requestScene == 3001) {
         this.setColorMode(isNightMode ? 206 : 209);
         this.setOpacity(39.0F);
         WallpaperUtils.logDebug("BaseSurfaceLightEffect", this + " setTargetAlpha: 0.8");
         // The bottom alphas are only set above zero here. onSizeChanged uses them for scenes 3000
         // and 3001 only when all three are positive, and otherwise falls back to 0.78, 0.5 and
         // 0.3.
         this.alphaScale = 0.8F;
         this.setBrightness(0.8F);
         this.intensity = 1.0F;
         WallpaperUtils.logInfo("KeyboardSurfaceLightEffect", "[setKeyboardSurfaceAlpha] area2BottomAlpha:0.85, area3BottomAlpha:0.775, area4BottomAlpha:0.7");
         this.area2BottomAlpha = 0.85F;
         this.area3BottomAlpha = 0.775F;
         this.area4BottomAlpha = 0.7F;
      }

   }

   public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
      super(context, 205, 1.0F);
      // Both widths scale with display density. At density 3.0 the gradient band is 150 px and the
      // edge height is 120 px, which blankWidth also copies.
      this.gradientWidth = this.context.getResources().getDisplayMetrics().density * 50.0F;
      this.edgeHeight = this.context.getResources().getDisplayMetrics().density * 40.0F;
      this.inputBoxStartTime = 0L;
      new SpringSimulator().setDurationAndBounce(0.3F, 1.0F);
      new SpringSimulator().setDurationAndBounce(1.0F, 1.0F);
      this.sceneId = 1000;
      this.isExpandKeyboardView = true;
      this.blankWidth = this.edgeHeight;
      this.area2BottomAlpha = 0.0F;
      this.area3BottomAlpha = 0.0F;
      this.area4BottomAlpha = 0.0F;
      this.expandThreshold = -1;
      // Both animation configs are built every time, but each is registered with addGroup only
      // when its emitter is requested below.
      AnimationConfig inputBoxGroup = new AnimationConfig(0, Integer.MAX_VALUE, new ElapsedTimeCallbacks(this, 0));
      AnimationConfig scanGroup = new AnimationConfig(350, 3000, new ElapsedTimeCallbacks(this, 1), new ElapsedTimeCallbacks(this, 2));
      this.isNeedSurfaceGradient = isNeedSurfaceGradient;
      WallpaperUtils.logDebug("KeyboardSurfaceLightEffect", "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient + ", isNeedScanParticle:" + isNeedScanParticle + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
      this.initBlurNode();
      this.intensity = 1.6F;
      if (isNeedScanParticle) {
         WallpaperUtils.logDebug("KeyboardSurfaceLightEffect", "addScanParticleEmitter");
         FloatUpdater scanShader = new FloatUpdater(this.context, 0);
         scanShader.setValue(1.0F);
         Paint scanPaint = new Paint();
         scanPaint.setBlendMode(BlendMode.OVERLAY);
         d_2.setPaintHdrInfo(scanPaint, true, 3.0F);
         scanPaint.setShader(scanShader);
         this.scanParticleEmitter = new ParticleEmitter(scanPaint);
         this.scanParticleEmitter.intensity = 1.0F;
         // The scan burst does not repeat, while the input-box emitter further down repeats for as
         // long as its group runs.
         this.scanParticleEmitter.isRepeating = false;
         this.scanParticleEmitter.maxParticles = 120;
         this.scanParticleEmitter.lifeMillis = 2000;
         this.scanParticleEmitter.particleSize = 80.0F;
         this.scanParticleEmitter.emitMode = 1;
         this.scanParticleEmitter.speedMin = 1.0F;
         this.scanParticleEmitter.speedMax = 0.5F;
         this.scanParticleEmitter.direction = 1;
         this.scanParticleEmitter.setVelocity(2.0F, 2.0F);
         this.scanParticleEmitter.autoStart = true;
         this.scanParticleEmitter.setDensity(1.0F);
         this.scanParticleEmitter.init();
         this.scanParticleEmitter.setStartColor(1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
         this.scanParticleEmitter.setEndColor(1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
         this.addNode(this.scanParticleEmitter);
         // Group id 4003 ties the scan timing callbacks to this effect. The input-box emitter uses
         // id 4001 below.
         this.addGroup(4003, scanGroup);
      }

      if (isNeedInputBoxParticle) {
         WallpaperUtils.logDebug("KeyboardSurfaceLightEffect", "addInputBoxParticleEmitter");
         FloatUpdater inputBoxShader = new FloatUpdater(this.context, 0);
         inputBoxShader.setValue(0.9F);
         Paint inputBoxPaint = new Paint();
         inputBoxPaint.setBlendMode(BlendMode.OVERLAY);
         d_2.setPaintHdrInfo(inputBoxPaint, true, 3.0F);
         inputBoxPaint.setShader(inputBoxShader);
         this.inputBoxParticleEmitter = new ParticleEmitter(inputBoxPaint);
         this.inputBoxParticleEmitter.intensity = 2.0F;
         this.inputBoxParticleEmitter.isRepeating = true;
         this.inputBoxParticleEmitter.maxParticles = 80;
         this.inputBoxParticleEmitter.lifeMillis = 500;
         this.inputBoxParticleEmitter.particleSize = 40.0F;
         this.inputBoxParticleEmitter.emitMode = 1;
         this.inputBoxParticleEmitter.speedMin = 2.0F;
         this.inputBoxParticleEmitter.speedMax = 2.0F;
         this.inputBoxParticleEmitter.direction = 1;
         this.inputBoxParticleEmitter.setVelocity(2.0F, 2.0F);
         this.inputBoxParticleEmitter.autoStart = true;
         this.inputBoxParticleEmitter.setDensity(1.0F);
         this.inputBoxParticleEmitter.init();
         this.inputBoxParticleEmitter.setStartColor(0.3F, 0.3F, 0.3F, 1.0F, 0.7F, 0.7F, 0.7F);
         this.inputBoxParticleEmitter.setEndColor(0.3F, 0.3F, 0.3F, 0.0F, 0.7F, 0.7F, 0.7F);
         this.addNode(this.inputBoxParticleEmitter);
         this.addGroup(4001, inputBoxGroup);
      }

      if (isNeedSurfaceGradient) {
         WallpaperUtils.logWarn("KeyboardSurfaceLightEffect", "[initVoiceAmplitudeLight]");
         Paint voicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
         voicePaint.setStyle(Paint.Style.FILL);
         // DST_IN turns the rounded rect into an alpha mask over everything drawn before it in the
         // effect's layer.
         voicePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
         this.voiceAmplitudeShader = new GlassEffectShader(context, R.raw.keyboard_surface_light_effect_voice_amplitude_shader, 7);
         voicePaint.setShader(this.voiceAmplitudeShader);
         this.voiceAmplitudeLayer = new RoundRectNode(voicePaint);
         this.addNode(this.voiceAmplitudeLayer);
         // draw() opens its own layer sized to the mask node whenever the mask exists, so the
         // inherited layer is switched off.
         this.useSaveLayer = false;
      }

   }

   @Override
   public final void draw(Canvas canvas) {
      if (this.voiceAmplitudeLayer != null) {
         // The layer keeps the DST_IN mask from cutting into canvas content that lies outside this
         // effect.
         canvas.saveLayer(0.0F, 0.0F, this.voiceAmplitudeLayer.width, this.voiceAmplitudeLayer.height, null);
      }

      super.draw(canvas);
      if (this.voiceAmplitudeLayer != null) {
         canvas.restore();
      }

   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // When a non-negative threshold is set, the surface has no gradient mask and the view is at
      // least that tall, the top part is cut off. For example, a height of 900 with a threshold of
      // 600 gives fallbackTop 300.
      if (height > 0) {
         int threshold = this.expandThreshold;
         if (threshold >= 0 && height >= threshold && !this.isNeedSurfaceGradient) {
            this.fallbackTop = height - threshold;
         }
      }

      StringBuilder builder = (new StringBuilder("[onSizeChanged] w:")).append(width).append(", h:").append(height).append(", oldw:").append(oldWidth).append(", oldh:").append(oldHeight).append(", Padding: [").append(0).append(", ");
      builder.append(this.fallbackTop).append(", ").append(0).append(", ");
      builder.append(0).append("], mIsExpandKeyboardView:").append(this.isExpandKeyboardView).append(", mKeyBoardSurfaceType:").append(this.sceneId);
      WallpaperUtils.logInfo("KeyboardSurfaceLightEffect", builder.toString());
      this.surfaceWidth = (float)width;
      // The mask covers only the part of the view below fallbackTop.
      this.surfaceHeight = (float)(height - this.fallbackTop);
      RoundRectNode layer = this.voiceAmplitudeLayer;
      if (layer != null) {
         layer.width = this.surfaceWidth;
         layer.height = this.surfaceHeight;
         layer.rx = 0.0F;
         layer.ry = 0.0F;
      }

      GlassEffectShader shader = this.voiceAmplitudeShader;
      float area2Bottom;
      if (shader != null) {
         shader.setFloatUniform("uSize", this.surfaceWidth, this.surfaceHeight);
         // The direction array is created once, lazily, and then reused on later size changes.
         if (this.gradientDirection == null) {
            this.gradientDirection = new float[]{1.0F, 0.0F, 0.0F, 0.0F};
         }

         shader.setFloatUniform("uGradientDir", this.gradientDirection);
         shader.setFloatUniform("uBlankWidth", this.blankWidth);
         shader.setFloatUniform("uGradientWidth", this.gradientWidth);
         // Scenes 3000 and 3001 use gradient type 1 with per-area alphas. Scene 1000 uses type 0
         // with two area bounds. Any other scene gets only the size, direction and width uniforms.
         if (this.sceneId != 3000 && this.sceneId != 3001) {
            if (this.sceneId == 1000) {
               shader.setIntUniform("uGradientType", 0);
               if (this.isExpandKeyboardView) {
                  shader.setFloatUniform("uAlpha", 1.0F);
               } else {
                  shader.setFloatUniform("uAlpha", 1.0F);
               }

               // Area 1 ends after the blank strip and area 2 after the gradient band, for example
               // 120 + 150 = 270 px at density 3.0.
               area2Bottom = this.blankWidth + this.gradientWidth;
               shader.setIntUniform("uIsExpand", 1);
               shader.setFloatUniform("uArea1Bottom", this.blankWidth);
               shader.setFloatUniform("uArea2Bottom", area2Bottom);
            }
         } else {
            shader.setIntUniform("uGradientType", 1);
            if (this.isExpandKeyboardView) {
               // All three alphas must be positive before they are sent. Until setEffectEnv has
               // handled scene 3001, they are still 0 from the constructor, so the defaults are
               // sent instead.
               if (this.area2BottomAlpha > 0.0F && this.area3BottomAlpha > 0.0F && this.area4BottomAlpha > 0.0F) {
                  shader.setFloatUniform("uArea2BottomAlpha", this.area2BottomAlpha);
                  shader.setFloatUniform("uArea3BottomAlpha", this.area3BottomAlpha);
                  shader.setFloatUniform("uArea4BottomAlpha", this.area4BottomAlpha);
               } else {
                  shader.setFloatUniform("uArea2BottomAlpha", 0.78F);
                  shader.setFloatUniform("uArea3BottomAlpha", 0.5F);
                  shader.setFloatUniform("uArea4BottomAlpha", 0.3F);
               }

               // The last argument is 0.5 for scene 3001 and 0.6 for scene 3000.
               if (this.sceneId == 3001) {
                  shader.setAreaBottoms(this.surfaceHeight, this.blankWidth, this.gradientWidth, 0.5F);
               } else {
                  shader.setAreaBottoms(this.surfaceHeight, this.blankWidth, this.gradientWidth, 0.6F);
               }
            } else {
               // When not expanded, only area2BottomAlpha is used, as a single overall alpha that
               // falls back to 0.78.
               float alpha = this.area2BottomAlpha;
               if (alpha > 0.0F) {
                  shader.setFloatUniform("uAlpha", alpha);
               } else {
                  shader.setFloatUniform("uAlpha", 0.78F);
               }

               area2Bottom = this.blankWidth + this.gradientWidth;
               shader.setIntUniform("uIsExpand", 1);
               shader.setFloatUniform("uArea1Bottom", this.blankWidth);
               shader.setFloatUniform("uArea2Bottom", area2Bottom);
            }
         }
      }

      float areaWidth = this.surfaceWidth;
      ParticleEmitter emitter = this.scanParticleEmitter;
      if (emitter != null) {
         emitter.emitWidth = areaWidth;
         emitter.emitHeight = 300.0F;
         // The 300 px emit band is centred horizontally and its origin sits 150 px below the edge
         // height, for example at y 270 when the edge height is 120 px.
         float originY = this.edgeHeight + 150.0F;
         emitter.x = areaWidth / 2.0F;
         emitter.y = originY;
      }

   }
}
