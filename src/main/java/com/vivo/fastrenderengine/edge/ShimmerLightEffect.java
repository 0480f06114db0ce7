/*
 * Draws a shimmer band with a mesh node and a glass shader whose alpha follows phase and whose
 * position follows offset. Construction first builds the shader and node from three sets of curve
 * control points. It then wires a ShaderProgressAnimator as the frame callback. Three more
 * animators run on keys 1001, 2001 and 2002 with durations 500, Integer.MAX_VALUE and 500. draw
 * skips everything while phase is zero or below, so nothing shows until an animator raises it.
 */
package com.vivo.fastrenderengine.edge;

import com.vivo.fastrenderengine.base.ProgressEffectBase;
import app.drawable.MeshNode;
import app.effects2.ShaderProgressAnimator;
import app.glass.GlassEffectShader;
import animation.AnimationConfig;
import com.bumptech.glide.d_2;
import com.vivo.livewallpaper.box.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class ShimmerLightEffect extends ProgressEffectBase {
    public final float sweepRange = 1200.0f;
    public float sweepDuration = 2000.0f;
    public final float startOpacity = 0.2f;
    public final float bandWidth = 36.0f;
    public GlassEffectShader shimmerShader = null;
    public MeshNode shimmerNode = null;
    public float phase = 0;
    /** The highest alpha the shimmer fades in to. */
    public final float maxPhase = 0.6f;
    public float offset = 0;

    public ShimmerLightEffect(Context context) {
        super(context);

        // Each array holds two (x, y) control points. initRender reads indices 0 to 3, so a
        // shorter array throws ArrayIndexOutOfBoundsException.
        float[] indentCp = new float[]{1f, 1f, 1f, 1f};
        float[] verCp = new float[]{1f, 0f, 1f, 0f};
        float[] horCp = new float[]{1f, 1f, 1f, 1f};

        initRender(indentCp, verCp, horCp);

        // 进度与状态控制
        initAnimController();
    }

    private void initRender(float[] indentCp, float[] verCp, float[] horCp) {
        shimmerShader = new GlassEffectShader(context, R.raw.shimmer_light_effect_shimmer_shader, 20);

        // phase and offset are still 0 here, so the shader starts fully transparent at position 0.
        shimmerShader.setFloatUniform("uAlpha", phase);
        shimmerShader.setFloatUniform("uPos", offset);
        // -1 as ARGB is 0xFFFFFFFF, opaque white.
        shimmerShader.setColorArgb(-1);

        shimmerShader.setFloatUniform("uVerIndentCP1", indentCp[0], indentCp[1]);
        shimmerShader.setFloatUniform("uVerIndentCP2", indentCp[2], indentCp[3]);

        shimmerShader.setFloatUniform("uVerCP1", verCp[0], verCp[1]);
        shimmerShader.setFloatUniform("uVerCP2", verCp[2], verCp[3]);

        shimmerShader.setFloatUniform("uHorCP1", horCp[0], horCp[1]);
        shimmerShader.setFloatUniform("uHorCP2", horCp[2], horCp[3]);

        Paint meshPaint = new Paint();
        meshPaint.setShader(shimmerShader);

        shimmerNode = new MeshNode(meshPaint);
        addNode(shimmerNode);

        // The shader and the paint both get HDR 1.4. The paint is the object the mesh node holds,
        // so setting it after addNode still applies.
        d_2.setShaderHdrInfo(shimmerShader, 1.4f);
        d_2.setPaintHdrInfo(meshPaint, true, 1.4f);
    }

    private void initAnimController() {
        callback = new ShaderProgressAnimator(this, 0);
        addAnimation(1001, new AnimationConfig(500, new ShaderProgressAnimator(this, 1)));
        addAnimation(2001, new AnimationConfig(Integer.MAX_VALUE, new ShaderProgressAnimator(this, 2)));
        addAnimation(2002, new AnimationConfig(500, new ShaderProgressAnimator(this, 3)));
    }

    @Override
    public final void draw(Canvas canvas) {
        // Written as a negated comparison, so a NaN phase still draws, while enabled must be true.
        if (enabled && !(phase <= 0.0f)) {
            super.draw(canvas);
        }
    }
}
