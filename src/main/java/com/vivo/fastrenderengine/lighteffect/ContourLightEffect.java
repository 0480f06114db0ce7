/*
 * Draws a glow that follows a sampled outline. It combines the inherited blur node, a soft white
 * blur paint and a gradient mesh shaped like a triangle fan. setRect() resamples the cached path,
 * rebuilds the fan geometry in the shared node properties and hands the arrays to the mesh node.
 * drawNodes() clips to the path and draws all nodes into one offscreen layer. setEffectEnv()
 * retunes colours, blur radius, alpha and brightness, but only for scene 9001.
 */
package com.vivo.fastrenderengine.lighteffect;

import app.shader.RectSetter;

import app.glass.GlassEffectShader;

import app.drawable.MeshNode;
import app.drawable.NodeProperties;
import app.path.PathUtil;
import com.bumptech.glide.d_2;
import com.vivo.livewallpaper.box.R;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.ArrayList;

public final class ContourLightEffect extends BaseSurfaceLightEffect implements RectSetter {
   public final GlassEffectShader gradientShader;
   public final Paint blurPaint;
   public MeshNode meshData = null;

   @Override
   public final void setEffectEnv(int requestScene, boolean isNightMode, boolean enableHdr) {
      super.setEffectEnv(requestScene, isNightMode, enableHdr);
      // Scenes other than 9001 keep the state set by the superclass and the constructor.
      if (requestScene == 9001) {
         if (this.blurNode != null) {
            this.setOpacity(34.0F);
         }

         GlassEffectShader shader = this.gradientShader;
         Paint paint = this.blurPaint;
         if (isNightMode) {
            if (shader != null) {
               shader.setColorArgb(-14474461);
            }

            if (shader != null) {
               shader.setFloatUniform("uAlpha", 1.0F);
            }

            if (paint != null) {
               // At night the blur paint's alpha is cast to 0, which hides the soft halo while its
               // mask filter is still replaced.
               paint.setAlpha((int)0.0F);
            }

            if (paint != null) {
               paint.setMaskFilter(new BlurMaskFilter(81.0F, BlurMaskFilter.Blur.NORMAL));
            }

            d_2.setPaintHdrInfo(paint, false, 0.0F);
            this.setBrightness(0.5F);
            this.setShaderBrightness(1.6F);
            this.setShaderSaturation(1.32F);
         } else {
            if (shader != null) {
               shader.setColorArgb(-1);
            }

            if (shader != null) {
               shader.setFloatUniform("uAlpha", 1.0F);
            }

            if (paint != null) {
               // 127.5 is truncated to 127 by the int cast, so by day the halo is drawn at about
               // half opacity.
               paint.setAlpha((int)127.5F);
            }

            if (paint != null) {
               paint.setMaskFilter(new BlurMaskFilter(91.0F, BlurMaskFilter.Blur.NORMAL));
            }

            d_2.setPaintHdrInfo(paint, true, 1.8F);
            this.setBrightness(0.35F);
            this.setShaderBrightness(1.32F);
            this.setShaderSaturation(1.0F);
         }
      }

   }

   public ContourLightEffect(Context context) {
      super(context);
      this.initBlurNode();
      this.initAnimators();
      this.blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.blurPaint.setStyle(Paint.Style.FILL);
      this.blurPaint.setColor(-1);
      this.blurPaint.setMaskFilter(new BlurMaskFilter(91.0F, BlurMaskFilter.Blur.NORMAL));
      Paint meshPaint = new Paint();
      // With DST_ATOP the output stays within the mesh's coverage, and content already in the
      // layer is drawn over the gradient there.
      meshPaint.setBlendMode(BlendMode.DST_ATOP);
      this.gradientShader = new GlassEffectShader(this.context, R.raw.contour_light_effect_gradient_shader, 16);
      this.gradientShader.setColorArgb(-1);
      this.gradientShader.setFloatUniform("uAlpha", 1.0F);
      this.gradientShader.setFloatUniform("uGradientRange", 0.0F, 0.8F);
      meshPaint.setShader(this.gradientShader);
      this.meshData = new MeshNode(meshPaint);
      this.addNode(this.meshData);
      this.addListener(this);
      d_2.setPaintHdrInfo(this.blurPaint, true, 1.8F);
      // The saveLayer in drawNodes already supplies the offscreen layer this effect needs.
      this.useSaveLayer = false;
   }

   @Override
   public final void drawNodes(Canvas canvas) {
      // The layer is opened after the clip, so everything the nodes draw is cut to tempPath.
      // restoreToCount then pops both the layer and the clip in one call.
      int saveCount = canvas.save();
      canvas.clipPath(this.tempPath);
      canvas.saveLayer(0.0F, 0.0F, this.getWidth(), this.getHeight(), null);
      super.drawNodes(canvas);
      canvas.restoreToCount(saveCount);
   }

   @Override
   public final void setCustomPath(Path path) {
      throw null;
   }

   @Override
   public final void setRect(float left, float top, float right, float bottom) {
      // Each point is sampled about 10 units apart along the cached path. The list holds flat
      // coordinates, so a size of 2n means n points.
      Path path = this.buildCachedPath();
      ArrayList points = this.pointList;
      points.clear();
      PathUtil.samplePath(path, points, 10.0F);
      int size = points.size();
      float[] coords = new float[size];

      for(int index = 0; index < points.size(); ++index) {
         coords[index] = (Float)points.get(index);
      }

      NodeProperties sampler = this.nodeProperties;
      // Builds a triangle fan from the sampled outline to its centroid; needs at least three points.
      if (size >= 6) {
         // The fan's hub is the average of all sampled points. For example, (0,0), (10,0), (10,10)
         // and (0,10) give a hub at (5,5).
         int pointCount = size / 2;
         float sumX = 0.0F;
         float sumY = 0.0F;

         for(int index = 0; index < pointCount; ++index) {
            int offset = index * 2;
            sumX += coords[offset];
            sumY += coords[offset + 1];
         }

         float count = (float)pointCount;
         float centerX = sumX / count;
         float centerY = sumY / count;
         // The outline points are followed by one extra vertex for the hub, and there is one
         // triangle per outline point. With 4 points that gives 10 vertex floats, 10 uv floats and
         // 12 indices.
         int vertexLength = (pointCount + 1) * 2;
         sampler.vertices = new float[vertexLength];
         sampler.uvs = new float[vertexLength];
         sampler.indices = new short[pointCount * 3];

         for(int index = 0; index < pointCount; ++index) {
            float[] vertices = (float[])sampler.vertices;
            int offset = index * 2;
            vertices[offset] = coords[offset];
            vertices[offset + 1] = coords[offset + 1];
            float[] uvs = (float[])sampler.uvs;
            // Along the outline u runs from 0 toward 1 and v is 0, while the hub gets u 0.5 and v
            // 1, so the shader can grade from the edge inward.
            uvs[offset] = (float)index / count;
            uvs[offset + 1] = 0.0F;
         }

         float[] vertices = (float[])sampler.vertices;
         int centerOffset = pointCount * 2;
         vertices[centerOffset] = centerX;
         vertices[centerOffset + 1] = centerY;
         float[] uvs = (float[])sampler.uvs;
         uvs[centerOffset] = 0.5F;
         uvs[centerOffset + 1] = 1.0F;

         for(int index = 0; index < pointCount; ++index) {
            // The modulo closes the loop. With 4 points the last triangle is (3, 0, 4). Indices
            // are shorts, so the hub index must stay within 32767.
            int next = (index + 1) % pointCount;
            short[] indices = (short[])sampler.indices;
            int offset = index * 3;
            indices[offset] = (short)index;
            indices[offset + 1] = (short)next;
            indices[offset + 2] = (short)pointCount;
         }
      }

      // When fewer than three points were sampled, the sampler's old arrays are left alone. The
      // mesh then gets them again, or keeps its own arrays if the sampler has no vertices yet.
      MeshNode mesh = this.meshData;
      if (mesh != null) {
         float[] vertices = (float[])sampler.vertices;
         if (vertices != null) {
            mesh.vertices = vertices;
            mesh.uvs = (float[])sampler.uvs;
            mesh.indices = (short[])sampler.indices;
         }
      }

   }
}
