/*
 * Edge highlight made of two mesh nodes: a gradient mesh and a highlight mesh, each painted by its
 * own runtime shader loaded from a raw resource. Both shaders get the same alpha, position and
 * control-point pairs at construction; the highlight shader also gets a colour, a width ratio and
 * a strength. ShaderUniformCallback instances are registered as the callback and as animations
 * 1001, 1002, 2001 and 2002. draw() renders nothing until the effect is enabled and currentAlpha
 * is above zero, then draws into a layer padded by 47 on every side.
 */
package com.vivo.fastrenderengine.shape;

import animation.AnimationConfig;
import app.render.callback.ShaderUniformCallback;
import app.drawable.MeshNode;
import shader.FloatUpdater;
import app.wallpaper.WallpaperDisplayHelper;

import com.vivo.fastrenderengine.base.ShaderBaseEffect;
import com.vivo.livewallpaper.box.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class HighlightEdgeEffect extends ShaderBaseEffect {

    public final float cycleDuration;
    public float timeSpan;
    public final float startRatio;
    /**
     * Extra room added on every side of the drawing layer in draw().
     */
    public final float padding;
    /**
     * Passed as the HDR value for both the highlight paint and its shader.
     */
    public final float strokeWidth;
    public FloatUpdater gradientShader;
    public MeshNode gradientNode;
    public FloatUpdater highlightShader;
    public MeshNode highlightNode;
    /**
     * Gates draw(); because it starts at 0, nothing is drawn until it is raised.
     */
    public float currentAlpha;
    public float currentPos;
    public final float highlightWidthRatio;
    public final float highlightStrength;
    /**
     * HDR value handed to the base class's blurNode.
     */
    public final float hdrRatio;

    public HighlightEdgeEffect(Context context) {
        super(context, 301);
        cycleDuration = 1200.0F;
        timeSpan = 2000.0F;
        startRatio = 0.2F;
        padding = 47.0F;
        strokeWidth = 1.4F;
        gradientShader = null;
        gradientNode = null;
        highlightShader = null;
        highlightNode = null;
        currentAlpha = 0.0F;
        currentPos = 0.0F;
        highlightWidthRatio = 0.7F;
        highlightStrength = 1.0F;

        // Each array holds two (x, y) points: its first two values become CP1 and its last two
        // become CP2, identically for both shaders.
        float[] indentPoints = new float[]{1.0F, 0.0F, 1.0F, 1.0F};
        float[] verticalPoints = new float[]{1.0F, 0.0F, 1.0F, 0.0F};
        float[] horizontalPoints = new float[]{1.0F, 0.52F, 1.0F, 1.0F};
        hdrRatio = 2.0F;

        FloatUpdater shader = new FloatUpdater(2, WallpaperDisplayHelper.readRawResource(this.context, R.raw.highlight_edge_effect_shader));
        gradientShader = shader;
        shader.setFloatUniform("uAlpha", currentAlpha);
        shader.setFloatUniform("uPos", currentPos);
        shader.setFloatUniform("uVerIndentCP1", indentPoints[0], indentPoints[1]);
        shader.setFloatUniform("uVerIndentCP2", indentPoints[2], indentPoints[3]);
        shader.setFloatUniform("uVerCP1", verticalPoints[0], verticalPoints[1]);
        shader.setFloatUniform("uVerCP2", verticalPoints[2], verticalPoints[3]);
        shader.setFloatUniform("uHorCP1", horizontalPoints[0], horizontalPoints[1]);
        shader.setFloatUniform("uHorCP2", horizontalPoints[2], horizontalPoints[3]);

        Paint gradientPaint = new Paint();
        gradientPaint.setShader(shader);
        MeshNode node = new MeshNode(gradientPaint);
        this.gradientNode = node;
        // The gradient node is added before setup() runs; blurNode and renderer are used only
        // after that call.
        addNode(node);

        setup();

        blurNode.setHdrInfo(hdrRatio);
        float radius = 20.0F;
        renderer.setRadius(radius);

        FloatUpdater highlightMeshShader = new FloatUpdater(1, WallpaperDisplayHelper.readRawResource(this.context, R.raw.highlight_edge_effect_highlight_mesh_shader));
        this.highlightShader = highlightMeshShader;

        highlightMeshShader.setFloatUniform("uAlpha", currentAlpha);

        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white, so r, g, b and a all come out
        // as 1.0.
        int uColor = -1;
        float r = Color.red(uColor) / 255.f;
        float g = Color.green(uColor) / 255.f;
        float b = Color.blue(uColor) / 255.f;
        float a = Color.alpha(uColor) / 255.f;

        highlightMeshShader.setFloatUniform("uColor", r, g, b, a);
        highlightMeshShader.setFloatUniform("uPos", currentPos);
        highlightMeshShader.setFloatUniform("uVerIndentCP1", indentPoints[0], indentPoints[1]);
        highlightMeshShader.setFloatUniform("uVerIndentCP2", indentPoints[2], indentPoints[3]);
        highlightMeshShader.setFloatUniform("uVerCP1", verticalPoints[0], verticalPoints[1]);
        highlightMeshShader.setFloatUniform("uVerCP2", verticalPoints[2], verticalPoints[3]);
        highlightMeshShader.setFloatUniform("uHorCP1", horizontalPoints[0], horizontalPoints[1]);
        highlightMeshShader.setFloatUniform("uHorCP2", horizontalPoints[2], horizontalPoints[3]);
        highlightMeshShader.setFloatUniform("uHlWidthRatio", highlightWidthRatio);
        highlightMeshShader.setFloatUniform("uHlAlpha", highlightStrength);

        Paint highlightMeshPaint = new Paint();
        highlightMeshPaint.setShader(highlightMeshShader);
        MeshNode highlightMeshNode = new MeshNode(highlightMeshPaint);
        this.highlightNode = highlightMeshNode;
        addNode(highlightMeshNode);

        float strokeWidth = this.strokeWidth;
        com.bumptech.glide.d_2.setPaintHdrInfo(highlightMeshPaint, true, strokeWidth);
        com.bumptech.glide.d_2.setShaderHdrInfo(highlightMeshShader, strokeWidth);

        callback = new ShaderUniformCallback(this, 0);

        // Animations pair up by id: 1001 and 2001 get Integer.MAX_VALUE as the first config
        // argument, while 1002 and 2002 get 500; each uses its own ShaderUniformCallback mode.
        AnimationConfig config1 = new AnimationConfig(Integer.MAX_VALUE, new ShaderUniformCallback(this, 1));
        addAnimation(1001, config1);

        AnimationConfig config2 = new AnimationConfig(500, new ShaderUniformCallback(this, 2));
        addAnimation(1002, config2);

        AnimationConfig config3 = new AnimationConfig(Integer.MAX_VALUE, new ShaderUniformCallback(this, 3));
        addAnimation(2001, config3);

        AnimationConfig config4 = new AnimationConfig(500, new ShaderUniformCallback(this, 4));
        addAnimation(2002, config4);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Written as !(currentAlpha <= 0), so a NaN alpha still draws, while a zero or negative
        // alpha skips the layer entirely.
        if (this.enabled && !(this.currentAlpha <= 0.0F)) {
            float left = getLeft();
            float top = getTop();
            float right = getRight();
            float bottom = getBottom();

            // Example: bounds 0, 0, 300, 100 give a layer of -47, -47, 347, 147.
            float pad = this.padding;
            left -= pad;
            top -= pad;
            right += pad;
            bottom += pad;

            canvas.saveLayer(left, top, right, bottom, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }
    }
}
