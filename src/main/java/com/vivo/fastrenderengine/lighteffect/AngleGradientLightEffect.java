/*
 * Builds a light effect whose content is masked by an angled gradient. The constructor prepares
 * the inherited blur node, then adds a full-size paint node whose DST_IN shader acts as the mask.
 * draw() wraps the inherited drawing in an offscreen layer so that the mask only cuts into this
 * effect's own pixels. onSizeChanged() resizes the mask node and sends the size, angle and ratio
 * uniforms to the shader, so the mask has no real size until the first size change.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.drawable.PaintNode;

import app.glass.GlassEffectShader;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import com.vivo.livewallpaper.box.R;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class AngleGradientLightEffect extends BaseSurfaceLightEffect {
   public final GlassEffectShader gradientShader;
   public final float gradientAngle;
   public final float gradientRatio;
   public final float ratio;
   public final PaintNode gradientLayer;

   public AngleGradientLightEffect(Context context) {
      super(context);
      this.gradientAngle = 225.0F;
      this.gradientRatio = 0.8F;
      this.ratio = 1.1F;
      this.initBlurNode();
      Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      maskPaint.setStyle(Paint.Style.FILL);
      maskPaint.setBlendMode(BlendMode.DST_IN);
      // The gradient shader is also the mask paint's shader, so the uniforms set on it in
      // onSizeChanged shape the mask directly.
      this.gradientShader = new GlassEffectShader(context, R.raw.angle_gradient_light_effect_gradient_shader, 22);
      maskPaint.setShader(this.gradientShader);
      this.gradientLayer = new PaintNode(maskPaint, 1);
      this.addNode(this.gradientLayer);
   }

   @Override
   public final void draw(Canvas canvas) {
      PaintNode layer = this.gradientLayer;
      if (layer != null) {
         // DST_IN keeps earlier pixels only where the mask has alpha. Without this bounded layer
         // it would erase whatever was already on the canvas below the effect, not just this
         // effect's own output.
         canvas.saveLayer(0.0F, 0.0F, layer.width, layer.height, null);
      }

      super.draw(canvas);
      if (layer != null) {
         canvas.restore();
      }

   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      PaintNode layer = this.gradientLayer;
      if (layer != null) {
         layer.width = (float)width;
         layer.height = (float)height;
      }

      RuntimeShader shader = this.gradientShader;
      if (shader != null) {
         shader.setFloatUniform("uSize", (float)width, (float)height);
         // The angle is moved back by 270 degrees before it is converted to radians, so the fixed
         // 225 degrees is sent as -45 degrees, which is about -0.785 rad.
         shader.setFloatUniform("uAngle", (float)Math.toRadians((double)(this.gradientAngle - 270.0F)));
         shader.setFloatUniform("uGradientRatio", this.gradientRatio);
         shader.setFloatUniform("uRatio", this.ratio);
      }

   }
}
