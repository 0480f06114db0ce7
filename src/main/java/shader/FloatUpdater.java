/*
 * Builds the AGSL shaders that the light effects' paints use. The constructor that takes a context
 * picks a built-in source from kind, with kind 3 getting the sphere shader and every other kind
 * the glow shader, and it sets default uniforms. The other constructor runs a source the caller
 * supplies and sets no uniforms. Every setter forwards to setFloatUniform. RuntimeShader rejects
 * uniform names the current source does not declare, so each setter works only with the matching
 * kind.
 */
package shader;

import android.content.Context;
import android.graphics.RuntimeShader;

/**
 * An AGSL shader for the light effects' paints, chosen by kind. Kind 0 is the soft glow given to
 * particles and glow strokes, whose brightness setValue sets; kind 3 draws the five blended spheres
 * of the generating effect, driven per sphere through setFloatUniform and as a whole through
 * setPhase, setSphereDensity, setDensity and setColor. Kinds 1 and 2 run a source the caller has
 * read, such as the edge highlight shaders, and take only the uniforms that source declares.
 */
public final class FloatUpdater extends RuntimeShader {
    /**
     * Computes a per-pixel pseudo-random n in [0, 1) from fragCoord, so each pixel's grey is
     * between 0.9 and 1.0 times uValue. With uValue 1 that is 0.9 to 1.0, always at alpha 1.
     */
    private static final String GLOW_SHADER = "uniform float uValue;\n"
            + "half4 main(float2 fragCoord) {\n"
            + "    float n = fract(sin(dot(fragCoord, float2(12.9898, 78.233))) * 43758.5453);\n"
            + "    float v = uValue * (0.9 + 0.1 * n);\n"
            + "    return half4(half3(v), 1.0);\n"
            + "}\n";

    /**
     * Adds five spheres over uBgColor. Each centre turns by its own angle plus uPhase, scaled by
     * dir.xy * 180 * uDensity. Each radius is dir.z (at least 0.05) * 220 * uDensity *
     * uSphereDensity (at least 0.01). The weight is clamp(1 - d + gradient)^2, so a pixel halfway
     * out with gradient 0 gets 0.25 of the sphere's rgb times its alpha. The fifth sphere has no
     * gradient uniform and uses 0.
     */
    private static final String SPHERE_SHADER = "uniform float4 uBgColor;\n"
            + "uniform float4 uColor;\n"
            + "uniform float uPhase;\n"
            + "uniform float uSphereDensity;\n"
            + "uniform float uDensity;\n"
            + "uniform float3 uCircleDir0;\nuniform float3 uCircleDir1;\nuniform float3 uCircleDir2;\n"
            + "uniform float3 uCircleDir3;\nuniform float3 uCircleDir4;\n"
            + "uniform float uCircleAngle0;\nuniform float uCircleAngle1;\nuniform float uCircleAngle2;\n"
            + "uniform float uCircleAngle3;\nuniform float uCircleAngle4;\n"
            + "uniform float4 uCircleColor0;\nuniform float4 uCircleColor1;\nuniform float4 uCircleColor2;\n"
            + "uniform float4 uCircleColor3;\nuniform float4 uCircleColor4;\n"
            + "uniform float uGradientSize0;\nuniform float uGradientSize1;\nuniform float uGradientSize2;\n"
            + "uniform float uGradientSize3;\n"
            + "float3 sphere(float2 p, float3 dir, float angle, float4 color, float gradient) {\n"
            + "    float2 c = float2(cos(angle + uPhase), sin(angle + uPhase)) * dir.xy * 180.0 * uDensity;\n"
            + "    float r = max(dir.z, 0.05) * 220.0 * uDensity * max(uSphereDensity, 0.01);\n"
            + "    float d = length(p - c) / r;\n"
            + "    float w = clamp(1.0 - d + gradient, 0.0, 1.0);\n"
            + "    return color.rgb * color.a * w * w;\n"
            + "}\n"
            + "half4 main(float2 fragCoord) {\n"
            + "    float3 col = uBgColor.rgb;\n"
            + "    col += sphere(fragCoord, uCircleDir0, uCircleAngle0, uCircleColor0, uGradientSize0);\n"
            + "    col += sphere(fragCoord, uCircleDir1, uCircleAngle1, uCircleColor1, uGradientSize1);\n"
            + "    col += sphere(fragCoord, uCircleDir2, uCircleAngle2, uCircleColor2, uGradientSize2);\n"
            + "    col += sphere(fragCoord, uCircleDir3, uCircleAngle3, uCircleColor3, uGradientSize3);\n"
            + "    col += sphere(fragCoord, uCircleDir4, uCircleAngle4, uCircleColor4, 0.0);\n"
            + "    col = mix(col, uColor.rgb, uColor.a);\n"
            + "    return half4(half3(col), uBgColor.a);\n"
            + "}\n";

    public final int kind;

    public FloatUpdater(Context context, int kind) {
        // A kind other than 3, including 1 and 2, gets the glow source from this constructor.
        super(kind == 3 ? SPHERE_SHADER : GLOW_SHADER);
        this.kind = kind;
        if (kind == 3) {
            // Sets the default scale from screen density; a density of 3.0 gives uDensity 1.0.
            setFloatUniform("uDensity", context.getResources().getDisplayMetrics().density / 3.0f);
            setFloatUniform("uSphereDensity", 1.0f);
            // An alpha of 0 makes the final mix keep the sphere colours unchanged.
            setFloatUniform("uColor", 0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            setFloatUniform("uValue", 1.0f);
        }
    }

    /**
     * Sets no uniforms, so the caller must set every uniform the source declares before drawing.
     */
    public FloatUpdater(int kind, String source) {
        super(source);
        this.kind = kind;
    }

    /** Brightness of the glow (kind 0); 1 keeps the paint's colour. */
    public void setValue(float value) {
        setFloatUniform("uValue", value);
    }

    /** Rotation phase shared by all spheres, in radians (kind 3). */
    public void setPhase(float phase) {
        setFloatUniform("uPhase", phase);
    }

    /** Size of the spheres relative to their default (kind 3). */
    public void setSphereDensity(float sphereDensity) {
        setFloatUniform("uSphereDensity", sphereDensity);
    }

    /** Scale from the shader's units to pixels (kind 3). */
    public void setDensity(float density) {
        setFloatUniform("uDensity", density);
    }

    /** Colour blended over the spheres, rgba with a as the blend amount (kind 3). */
    public void setColor(float[] color) {
        // The array needs at least four entries, in r, g, b, a order.
        setFloatUniform("uColor", color[0], color[1], color[2], color[3]);
    }
}
