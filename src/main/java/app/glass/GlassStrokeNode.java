/*
 * A mesh node drawn through a glass stroke shader. The constructor chooses a shader resource and
 * effectType by mode, seeds its colour, alpha and control points, and attaches it to the node's
 * paint. setLength and applyColorAndAlpha later update uniforms on that same shader, and each
 * calls refreshEffect, which makes only a traceBegin and traceEnd call pair.
 */
package app.glass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import app.drawable.MeshNode;
import app.drawable.NodeProperties;
import com.vivo.livewallpaper.box.R;

import lighteffect.shader.CachedRuntimeShader;

public final class GlassStrokeNode extends MeshNode {

    public NodeProperties properties;
    /**
     * Set once by the constructor and shared with the paint as its shader, so uniform changes show
     * on the next draw with that paint.
     */
    public final CachedRuntimeShader effect;

    /**
     * Both numbers go into the single two-component uLength uniform.
     */
    public void setLength(float width, float height) {
        CachedRuntimeShader shader = effect;
        shader.setFloatUniform("uLength", width, height);
        refreshEffect();
    }

    /** The stroke's visible and hidden arc lengths, each a fraction of a turn. */
    public void applySize(float visible, float hidden) {
        setLength(visible, hidden);
    }

    /**
     * Mode 1 and mode 2 have their own shaders; any other value takes the default branch, whose
     * shader has effectType 1.
     */
    public GlassStrokeNode(Context context, float[] colorAlpha, int mode) {
        this(new Paint(), context, colorAlpha, mode);
    }

    // The paint is created before super() so the chosen shader can be attached to it afterwards.
    private GlassStrokeNode(Paint paint, Context context, float[] colorAlpha, int mode) {
        super(paint);
        switch (mode) {
            default:
                GlassEffectShader effectShader = new GlassEffectShader(context, R.raw.glass_stroke_node_effect_shader, 1);
                this.effect = effectShader;
                // Colour and alpha are set only for arrays of at least four entries in r, g, b, a
                // order; shorter arrays set nothing.
                if (colorAlpha.length >= 4) {
                    effectShader.setFloatUniform("uAlpha", colorAlpha[3]);
                    if (colorAlpha.length >= 3) {
                        effectShader.setFloatUniform("uColor", colorAlpha[0], colorAlpha[1], colorAlpha[2]);
                    }
                    Color.argb((int) ((colorAlpha[3] * 255.0f) + 0.5f),
                            (int) ((colorAlpha[0] * 255.0f) + 0.5f),
                            (int) ((colorAlpha[1] * 255.0f) + 0.5f),
                            (int) ((colorAlpha[2] * 255.0f) + 0.5f));
                }
                paint.setShader(effectShader);
                break;
            case 1:
                // effectType 0 makes applyColorAndAlpha write alpha to uAlpha. The vertical indent
                // control points are then fixed at (1, 0.7), and the other four at (1, 1).
                GlassEffectShader effectShader1 = new GlassEffectShader(context, R.raw.glass_stroke_node_effect_shader1, 0);
                this.effect = effectShader1;
                applyColorAndAlpha(colorAlpha);
                float[] temp1 = new float[4];
                temp1[0] = 1.0f;
                temp1[1] = 0.7f;
                temp1[2] = 1.0f;
                temp1[3] = 0.7f;
                effectShader1.setFloatUniform("uVerIndentCP1", temp1[0], temp1[1]);
                effectShader1.setFloatUniform("uVerIndentCP2", temp1[2], temp1[3]);
                float[] temp2 = new float[4];
                temp2[0] = 1.0f;
                temp2[1] = 1.0f;
                temp2[2] = 1.0f;
                temp2[3] = 1.0f;
                effectShader1.setFloatUniform("uVerCP1", temp2[0], temp2[1]);
                effectShader1.setFloatUniform("uVerCP2", temp2[2], temp2[3]);
                float[] temp3 = new float[4];
                temp3[0] = 1.0f;
                temp3[1] = 1.0f;
                temp3[2] = 1.0f;
                temp3[3] = 1.0f;
                effectShader1.setFloatUniform("uHorCP1", temp3[0], temp3[1]);
                effectShader1.setFloatUniform("uHorCP2", temp3[2], temp3[3]);
                paint.setShader(effectShader1);
                break;
            case 2:
                // Mode 2 uses effectType 3 but sets uAlpha and uColor directly, so the applyAlpha
                // mapping is not involved here.
                GlassEffectShader effectShader2 = new GlassEffectShader(context, R.raw.glass_stroke_node_effect_shader2, 3);
                this.effect = effectShader2;
                if (colorAlpha.length >= 4) {
                    effectShader2.setFloatUniform("uAlpha", colorAlpha[3]);
                    if (colorAlpha.length >= 3) {
                        effectShader2.setFloatUniform("uColor", colorAlpha[0], colorAlpha[1], colorAlpha[2]);
                    }
                }
                paint.setShader(effectShader2);
                break;
        }
    }

    /**
     * The cast holds because every constructor branch creates a GlassEffectShader. Fewer than four
     * entries returns before any change. Alpha goes through applyAlpha, so for the default mode's
     * type 1 shader it lands in uDiffusionHeightScale rather than uAlpha.
     */
    public void applyColorAndAlpha(float[] colorAlpha) {
        GlassEffectShader shader = (GlassEffectShader) effect;
        if (colorAlpha.length < 4) return;
        shader.applyAlpha(colorAlpha[3]);
        refreshEffect();
        if (colorAlpha.length >= 3) {
            shader.setFloatUniform("uColor", colorAlpha[0], colorAlpha[1], colorAlpha[2]);
        }
        Color.argb((int) ((colorAlpha[3] * 255.0f) + 0.5f),
                (int) ((colorAlpha[0] * 255.0f) + 0.5f),
                (int) ((colorAlpha[1] * 255.0f) + 0.5f),
                (int) ((colorAlpha[2] * 255.0f) + 0.5f));
        refreshEffect();
    }

    /**
     * Makes a traceBegin and traceEnd call pair with no shader work between them.
     */
    public void refreshEffect() {
        com.bumptech.glide.c_2.traceBegin("InnerStrokeNode#updateMaterialGlassInnerEffect");
        com.bumptech.glide.c_2.traceEnd();
    }
}
