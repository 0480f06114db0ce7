/*
 * Blurs whatever a BlurNode's children draw with a two-pass separable blur that runs on the GPU
 * through runtime shaders attached to two render nodes. The constructor compiles a vertical
 * EffectShader and a horizontal RuntimeShader; the flag picks variants that average colours
 * directly or in Lab space. setRadius computes one set of offsets and weights, writes it to both
 * shaders, and rebuilds the RenderEffects through updateRenderEffects. renderBlur records the
 * children at reduced size into blurNode, which carries the horizontal effect, nests that node
 * inside blurVerticalNode, which carries the vertical effect, and returns the outer node. Callers
 * set the width, height, padding and scale fields directly, and renderBlur reads them on every
 * call.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

import com.bumptech.glide.c_2;

public final class BlurEffect {
    /**
     * Sets the length of the offset and weight arrays, matching the shaders' declared uniform
     * array size of 100. setRadius writes weight[(int) radius], so radius must stay below 100 or
     * that write throws ArrayIndexOutOfBoundsException.
     */
    private static final int MAX_BLUR_RADIUS = 100;
    /**
     * Horizontal-pass shader. It is the same object as shaders.shader, so setRadius reaches it
     * through either reference.
     */
    public final RuntimeShader shader;
    /**
     * Vertical-pass shader. Its secondaryShader refers back to itself, so setRadius's uniform
     * writes to secondaryShader land on this shader.
     */
    public final EffectShader shaders;
    /**
     * Holds the same reference as shaders. updateRenderEffects builds the vertical effect from
     * this field.
     */
    public final EffectShader activeShaders;
    /**
     * Holds the recorded children and the horizontal effect. It is drawn only inside
     * blurVerticalNode.
     */
    public final RenderNode blurNode;
    /**
     * The node renderBlur returns. Its vertical effect runs on the output of the nested blurNode.
     */
    public final RenderNode blurVerticalNode;
    /**
     * Full-size dimensions. renderBlur divides them by scale to size both nodes.
     */
    public float width;
    public float height;
    /**
     * Full-size offset of the returned node, divided by scale like width and height.
     */
    public float paddingX;
    public float paddingY;

    /**
     * Cached effects. renderBlur builds them lazily when horizontalEffect is still null.
     */
    public RenderEffect verticalEffect;
    public RenderEffect horizontalEffect;
    /**
     * Divisor applied to width, height and padding; the constructor overwrites the default of 1. A
     * zero scale makes those quotients infinite, and the int casts in renderBlur then saturate to
     * Integer.MAX_VALUE.
     */
    public float scale = 1f;

    /**
     * For each output pixel, the vertical shader starts from the centre sample times weight[0].
     * For i from 1 below both radius and 60, it adds samples at plus and minus offset[i] along y.
     * Taps outside 0..texSize are skipped and their weight is left out of sum, so dividing by sum
     * renormalises near the edges. It then adds a hash-based dither of at most 0.35/255,
     * multiplies rgb by hdrRatio and clamps it to 0..1, and scales all four channels by uAlpha
     * when uAlpha is positive. The Lab variant converts every tap to Lab, averages L, a, b and
     * alpha separately, and converts back.
     */
    public BlurEffect(float scale, boolean LAB) {
        new Paint();
        // vertical pass
        activeShaders = shaders = LAB ? new EffectShader("""
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                const int MAX_USED_BLUR_RADIUS = 60;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];
                uniform float uAlpha;
                uniform float hdrRatio;

                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }

                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }

                vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {
                    vec3 adjustedColor = srcColor * hdrRatio;
                    return clamp(adjustedColor, 0.0, 1.0);
                }

                // RGB转XYZ色彩空间
                vec3 rgbToXyz(vec3 rgb) {
                    // Gamma校正：sRGB -> 线性RGB
                    vec3 linear;
                    linear.r = rgb.r <= 0.04045 ? rgb.r / 12.92 : pow((rgb.r + 0.055) / 1.055, 2.4);
                    linear.g = rgb.g <= 0.04045 ? rgb.g / 12.92 : pow((rgb.g + 0.055) / 1.055, 2.4);
                    linear.b = rgb.b <= 0.04045 ? rgb.b / 12.92 : pow((rgb.b + 0.055) / 1.055, 2.4);
                   \s
                    // 转换矩阵：RGB -> XYZ (D65标准光源)
                    vec3 xyz;
                    xyz.x = linear.r * 0.4124564 + linear.g * 0.3575761 + linear.b * 0.1804375;
                    xyz.y = linear.r * 0.2126729 + linear.g * 0.7151522 + linear.b * 0.0721750;
                    xyz.z = linear.r * 0.0193339 + linear.g * 0.1191920 + linear.b * 0.9503041;
                   \s
                    return xyz;
                }

                // XYZ转Lab色彩空间
                vec3 xyzToLab(vec3 xyz) {
                    // D65标准光源白点
                    const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                    vec3 normalized = xyz / whitePoint;
                   \s
                    // f函数转换
                    const float delta = 6.0 / 29.0;
                    const float deltaCube = delta * delta * delta;
                    const float factor = 1.0 / (3.0 * delta * delta);
                    const float offset = 4.0 / 29.0;
                   \s
                    vec3 f;
                    f.x = normalized.x > deltaCube ? pow(normalized.x, 1.0/3.0) : factor * normalized.x + offset;
                    f.y = normalized.y > deltaCube ? pow(normalized.y, 1.0/3.0) : factor * normalized.y + offset;
                    f.z = normalized.z > deltaCube ? pow(normalized.z, 1.0/3.0) : factor * normalized.z + offset;
                   \s
                    vec3 lab;
                    lab.x = 116.0 * f.y - 16.0;  // L: [0, 100]
                    lab.y = 500.0 * (f.x - f.y); // a: [-128, 127]
                    lab.z = 200.0 * (f.y - f.z); // b: [-128, 127]
                   \s
                    return lab;
                }

                // Lab转XYZ色彩空间
                vec3 labToXyz(vec3 lab) {
                    float fy = (lab.x + 16.0) / 116.0;
                    float fx = lab.y / 500.0 + fy;
                    float fz = fy - lab.z / 200.0;
                   \s
                    const float delta = 6.0 / 29.0;
                    const float deltaCube = delta * delta * delta;
                    const float factor = 3.0 * delta * delta;
                    const float offset = 4.0 / 29.0;
                   \s
                    vec3 xyz;
                    xyz.x = fx * fx * fx > deltaCube ? fx * fx * fx : (fx - offset) * factor;
                    xyz.y = fy * fy * fy > deltaCube ? fy * fy * fy : (fy - offset) * factor;
                    xyz.z = fz * fz * fz > deltaCube ? fz * fz * fz : (fz - offset) * factor;
                   \s
                    // D65标准光源白点
                    const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                    xyz *= whitePoint;
                   \s
                    return xyz;
                }

                // XYZ转RGB色彩空间
                vec3 xyzToRgb(vec3 xyz) {
                    // 转换矩阵：XYZ -> RGB
                    vec3 linear;
                    linear.r = xyz.x *  3.2404542 + xyz.y * -1.5371385 + xyz.z * -0.4985314;
                    linear.g = xyz.x * -0.9692660 + xyz.y *  1.8760108 + xyz.z *  0.0415560;
                    linear.b = xyz.x *  0.0556434 + xyz.y * -0.2040259 + xyz.z *  1.0572252;
                   \s
                    // Gamma校正：线性RGB -> sRGB
                    vec3 srgb;
                    srgb.r = linear.r <= 0.0031308 ? linear.r * 12.92 : 1.055 * pow(linear.r, 1.0/2.4) - 0.055;
                    srgb.g = linear.g <= 0.0031308 ? linear.g * 12.92 : 1.055 * pow(linear.g, 1.0/2.4) - 0.055;
                    srgb.b = linear.b <= 0.0031308 ? linear.b * 12.92 : 1.055 * pow(linear.b, 1.0/2.4) - 0.055;
                   \s
                    return clamp(srgb, 0.0, 1.0);
                }

                // RGB转Lab（组合函数）
                vec3 rgbToLab(vec3 rgb) {
                    return xyzToLab(rgbToXyz(rgb));
                }

                // Lab转RGB（组合函数）
                vec3 labToRgb(vec3 lab) {
                    return xyzToRgb(labToXyz(lab));
                }

                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    vec4 centerPixel = inputShader.eval(fragCoord);
                   \s
                    // 转换中心像素到Lab空间
                    vec3 centerLab = rgbToLab(centerPixel.rgb);
                    vec3 finalLab = vec3(0.0);
                    float finalAlpha = 0.0;
                   \s
                    // 中心点权重
                    if (radius > 0) {
                        finalLab += centerLab * weight[0];
                        finalAlpha += centerPixel.a * weight[0];
                        sum += weight[0];
                    }
                   \s
                    // 垂直方向模糊（在Lab空间）
                    for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                        if (i < radius) {
                            // 向上采样
                            if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                                vec4 samplePixel = inputShader.eval(fragCoord + float2(0.0, offset[i]));
                                vec3 sampleLab = rgbToLab(samplePixel.rgb);
                                finalLab += sampleLab * weight[i];
                                finalAlpha += samplePixel.a * weight[i];
                                sum += weight[i];
                            }
                            // 向下采样
                            if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                                vec4 samplePixel = inputShader.eval(fragCoord - float2(0.0, offset[i]));
                                vec3 sampleLab = rgbToLab(samplePixel.rgb);
                                finalLab += sampleLab * weight[i];
                                finalAlpha += samplePixel.a * weight[i];
                                sum += weight[i];
                            }
                        }
                    }
                   \s
                    // 归一化
                    finalLab /= sum;
                    finalAlpha /= sum;
                   \s
                    // 转回RGB空间
                    vec3 finalRgb = labToRgb(finalLab);
                   \s
                    // 添加噪声（抖动）
                    float n = noise(fragCoord/texSize);
                    finalRgb = mix(finalRgb - vec3(0.35/255.0), finalRgb + vec3(0.35/255.0), n);
                   \s
                    // HDR提亮处理
                    finalRgb = processLinearBrightness(finalRgb, hdrRatio);
                   \s
                    // Alpha处理
                    vec4 finalColor = vec4(finalRgb, finalAlpha);
                    if (uAlpha > 0.0) finalColor *= uAlpha;
                   \s
                    return finalColor;
                }""") : new EffectShader("""
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                const int MAX_USED_BLUR_RADIUS = 60;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];
                uniform float uAlpha;
                uniform float hdrRatio;

                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }

                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }

                vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {
                    vec3 adjustedColor = srcColor * hdrRatio;
                    return clamp(adjustedColor, 0.0, 1.0);
                }

                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    float4 finalColor = inputShader.eval(fragCoord);
                    if (radius > 0) {
                        finalColor.rgba *= weight[0];
                        sum += weight[0];
                    }
                    for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                        if (i < radius) {
                           if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                               finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];
                               sum += weight[i];
                           }
                           if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                               finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];
                               sum += weight[i];
                           }
                        }
                    }
                    finalColor.rgba /= sum;
                    float n = noise(fragCoord/texSize);
                    finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                    finalColor.rgb = processLinearBrightness(finalColor.rgb, hdrRatio);
                    if (uAlpha > 0.) finalColor *= uAlpha;
                    return finalColor;
                }""");
        // Pointing secondaryShader at the vertical shader itself lets setRadius feed both passes
        // through shaders alone; shaders.shader, assigned next, is the horizontal shader. The
        // horizontal variants mirror the vertical ones, taking taps along x instead of y and
        // keeping the dither. They declare no uAlpha or hdrRatio, so brightness and alpha scaling
        // happen once, in the vertical pass.
        shaders.secondaryShader = shaders;
        // horizontal pass
        shader = shaders.shader = new RuntimeShader(LAB ? """
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                const int MAX_USED_BLUR_RADIUS = 60;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];

                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }

                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }

                // RGB转XYZ色彩空间
                vec3 rgbToXyz(vec3 rgb) {
                    vec3 linear;
                    linear.r = rgb.r <= 0.04045 ? rgb.r / 12.92 : pow((rgb.r + 0.055) / 1.055, 2.4);
                    linear.g = rgb.g <= 0.04045 ? rgb.g / 12.92 : pow((rgb.g + 0.055) / 1.055, 2.4);
                    linear.b = rgb.b <= 0.04045 ? rgb.b / 12.92 : pow((rgb.b + 0.055) / 1.055, 2.4);
                   \s
                    vec3 xyz;
                    xyz.x = linear.r * 0.4124564 + linear.g * 0.3575761 + linear.b * 0.1804375;
                    xyz.y = linear.r * 0.2126729 + linear.g * 0.7151522 + linear.b * 0.0721750;
                    xyz.z = linear.r * 0.0193339 + linear.g * 0.1191920 + linear.b * 0.9503041;
                   \s
                    return xyz;
                }

                // XYZ转Lab色彩空间
                vec3 xyzToLab(vec3 xyz) {
                    const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                    vec3 normalized = xyz / whitePoint;
                   \s
                    const float delta = 6.0 / 29.0;
                    const float deltaCube = delta * delta * delta;
                    const float factor = 1.0 / (3.0 * delta * delta);
                    const float offset = 4.0 / 29.0;
                   \s
                    vec3 f;
                    f.x = normalized.x > deltaCube ? pow(normalized.x, 1.0/3.0) : factor * normalized.x + offset;
                    f.y = normalized.y > deltaCube ? pow(normalized.y, 1.0/3.0) : factor * normalized.y + offset;
                    f.z = normalized.z > deltaCube ? pow(normalized.z, 1.0/3.0) : factor * normalized.z + offset;
                   \s
                    vec3 lab;
                    lab.x = 116.0 * f.y - 16.0;
                    lab.y = 500.0 * (f.x - f.y);
                    lab.z = 200.0 * (f.y - f.z);
                   \s
                    return lab;
                }

                // Lab转XYZ色彩空间
                vec3 labToXyz(vec3 lab) {
                    float fy = (lab.x + 16.0) / 116.0;
                    float fx = lab.y / 500.0 + fy;
                    float fz = fy - lab.z / 200.0;
                   \s
                    const float delta = 6.0 / 29.0;
                    const float deltaCube = delta * delta * delta;
                    const float factor = 3.0 * delta * delta;
                    const float offset = 4.0 / 29.0;
                   \s
                    vec3 xyz;
                    xyz.x = fx * fx * fx > deltaCube ? fx * fx * fx : (fx - offset) * factor;
                    xyz.y = fy * fy * fy > deltaCube ? fy * fy * fy : (fy - offset) * factor;
                    xyz.z = fz * fz * fz > deltaCube ? fz * fz * fz : (fz - offset) * factor;
                   \s
                    const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                    xyz *= whitePoint;
                   \s
                    return xyz;
                }

                // XYZ转RGB色彩空间
                vec3 xyzToRgb(vec3 xyz) {
                    vec3 linear;
                    linear.r = xyz.x *  3.2404542 + xyz.y * -1.5371385 + xyz.z * -0.4985314;
                    linear.g = xyz.x * -0.9692660 + xyz.y *  1.8760108 + xyz.z *  0.0415560;
                    linear.b = xyz.x *  0.0556434 + xyz.y * -0.2040259 + xyz.z *  1.0572252;
                   \s
                    vec3 srgb;
                    srgb.r = linear.r <= 0.0031308 ? linear.r * 12.92 : 1.055 * pow(linear.r, 1.0/2.4) - 0.055;
                    srgb.g = linear.g <= 0.0031308 ? linear.g * 12.92 : 1.055 * pow(linear.g, 1.0/2.4) - 0.055;
                    srgb.b = linear.b <= 0.0031308 ? linear.b * 12.92 : 1.055 * pow(linear.b, 1.0/2.4) - 0.055;
                   \s
                    return clamp(srgb, 0.0, 1.0);
                }

                // RGB转Lab（组合函数）
                vec3 rgbToLab(vec3 rgb) {
                    return xyzToLab(rgbToXyz(rgb));
                }

                // Lab转RGB（组合函数）
                vec3 labToRgb(vec3 lab) {
                    return xyzToRgb(labToXyz(lab));
                }

                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    vec4 centerPixel = inputShader.eval(fragCoord);
                   \s
                    // 转换中心像素到Lab空间
                    vec3 centerLab = rgbToLab(centerPixel.rgb);
                    vec3 finalLab = vec3(0.0);
                    float finalAlpha = 0.0;
                   \s
                    // 中心点权重
                    if (radius > 0) {
                        finalLab += centerLab * weight[0];
                        finalAlpha += centerPixel.a * weight[0];
                        sum += weight[0];
                    }
                   \s
                    // 水平方向模糊（在Lab空间）
                    for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                        if (i < radius) {
                            // 向右采样
                            if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                                vec4 samplePixel = inputShader.eval(fragCoord + float2(offset[i], 0.0));
                                vec3 sampleLab = rgbToLab(samplePixel.rgb);
                                finalLab += sampleLab * weight[i];
                                finalAlpha += samplePixel.a * weight[i];
                                sum += weight[i];
                            }
                            // 向左采样
                            if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                                vec4 samplePixel = inputShader.eval(fragCoord - float2(offset[i], 0.0));
                                vec3 sampleLab = rgbToLab(samplePixel.rgb);
                                finalLab += sampleLab * weight[i];
                                finalAlpha += samplePixel.a * weight[i];
                                sum += weight[i];
                            }
                        }
                    }
                   \s
                    // 归一化
                    finalLab /= sum;
                    finalAlpha /= sum;
                   \s
                    // 转回RGB空间
                    vec3 finalRgb = labToRgb(finalLab);
                   \s
                    // 添加噪声（抖动）
                    float n = noise(fragCoord/texSize);
                    finalRgb = mix(finalRgb - vec3(0.35/255.0), finalRgb + vec3(0.35/255.0), n);
                   \s
                    return vec4(finalRgb, finalAlpha);
                }
                """ : """
                uniform shader inputShader;
                uniform int radius;
                const int MAX_BLUR_RADIUS = 100;
                const int MAX_USED_BLUR_RADIUS = 60;
                uniform float2 texSize;
                uniform float offset[MAX_BLUR_RADIUS];
                uniform float weight[MAX_BLUR_RADIUS];

                bool isBeyondEdge(float2 coord) {
                   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                       return true;
                   }
                   return false;
                }

                float noise(float2 st) {
                   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
                }

                float4 main(float2 fragCoord) {
                    float sum = 0.0;
                    float4 finalColor = inputShader.eval(fragCoord);
                    if (radius > 0) {
                        finalColor.rgba *= weight[0];
                        sum += weight[0];
                    }
                    for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                        if (i < radius) {
                           if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                               finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];
                               sum += weight[i];
                           }
                           if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                               finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];
                               sum += weight[i];
                           }
                        }
                    }
                    finalColor.rgba /= sum;
                    float n = noise(fragCoord/texSize);
                    finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                    return finalColor;
                }
                """);
        // A ratio of 1 leaves rgb unchanged apart from the clamp to 0..1. Only the vertical shader
        // declares this uniform.
        shaders.setFloatUniform("hdrRatio", 1);
        blurNode = new RenderNode("BlurRenderNode");
        blurVerticalNode = new RenderNode("BlurVRenderNode");
        // Overwrites the field default. Note that renderBlur scales its canvas by the target
        // BlurNode's scale, not this one.
        this.scale = scale;
    }

    /**
     * Wraps the shaders in new RenderEffects and installs them on the two nodes. The child name
     * "inputShader" matches the uniform shader every variant declares, so each node's recorded
     * content becomes the sampled input. setRadius calls this after every uniform write, and
     * renderBlur calls it on first use when no effect exists yet.
     */
    public void updateRenderEffects() {
        if (activeShaders == null) return;
        if (shader == null) return;
        // The horizontal effect goes on blurNode, the inner node, so it runs before the vertical
        // one.
        horizontalEffect = RenderEffect.createRuntimeShaderEffect(shader, "inputShader");
        verticalEffect = RenderEffect.createRuntimeShaderEffect(activeShaders, "inputShader");
        blurNode.setRenderEffect(horizontalEffect);
        blurVerticalNode.setRenderEffect(verticalEffect);
        SystemClock.elapsedRealtime();
    }

    /**
     * callback.target must be a BlurNode, or both casts throw ClassCastException. Each call
     * re-records both nodes from the target's current children and returns blurVerticalNode for
     * the caller to draw.
     */
    public RenderNode renderBlur(DispatchCallback callback) {
        // The int casts truncate. For example, width 1081 with scale 4 gives 270.25, recorded as
        // 270.
        int width = (int) (this.width / scale);
        int height = (int) (this.height / scale);
        int paddingX = (int) (this.paddingX / scale);
        int paddingY = (int) (this.paddingY / scale);
        // Builds the effects on first use so that blurNode never records without one.
        if (horizontalEffect == null) updateRenderEffects();
        final RenderNode blurNode = this.blurNode;
        // blurNode sits at the origin; the padding offset is applied only to the outer node.
        blurNode.setPosition(0, 0, width, height);
        final Canvas canvas = blurNode.beginRecording();
        // Canvas.setNightMode is the maker's framework API, absent from the SDK, so it is called by name.
        app.reflect.FoldWallpaperUtils.invokeMethod(canvas, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{0});
        // This local shadows the field and uses the inverse of the target's scale. A target scale
        // of 4 gives 0.25, so children drawn in full-size coordinates fit a quarter-size node.
        float scale = 1 / ((BlurNode) callback.target).scale;
        canvas.scale(scale, scale);
        // Children are drawn in list order, so later children paint over earlier ones before the
        // blur samples the result.
        for (DrawNode node : ((BlurNode) callback.target).children) {
            c_2.traceBegin(node.getName());
            node.draw(canvas);
            c_2.traceEnd();
        }
        // Recording must be closed here, because blurNode is drawn into the vertical node next.
        blurNode.endRecording();
        final RenderNode blurVerticalNode = this.blurVerticalNode;
        // For example, width 1080, height 2400, padding 40 and scale 4 place the node at (10, 10)
        // to (280, 610) in the parent's coordinates.
        blurVerticalNode.setPosition(paddingX, paddingY, width + paddingX, height + paddingY);
        final Canvas vCanvas = blurVerticalNode.beginRecording();
        // Canvas.setNightMode is the maker's framework API, absent from the SDK, so it is called by name.
        app.reflect.FoldWallpaperUtils.invokeMethod(vCanvas, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{0});
        // Nesting fixes the pass order: the vertical effect samples blurNode's output, which has
        // already been blurred horizontally.
        vCanvas.drawRenderNode(blurNode);
        blurVerticalNode.endRecording();
        return blurVerticalNode;
    }

    /**
     * Builds one symmetric kernel, merges neighbouring taps pairwise, and writes the result to
     * both passes. A radius of zero or less skips the uniform writes, so the previous kernel
     * stays, but the effects are still rebuilt.
     */
    public void setRadius(float radius) {
        if (radius > 0) {
            EffectShader shaders = this.shaders;
            RuntimeShader secondaryShader = shaders.secondaryShader;
            RuntimeShader shader = shaders.shader;
            final float[] offsets = new float[MAX_BLUR_RADIUS];
            final float[] weight = new float[MAX_BLUR_RADIUS];
            // Sigma grows linearly with the radius; radius 10 gives sigma 4.
            float sigma = radius * 0.4f;
            // This is a constant factor on every weight, so the normalisation below cancels it and
            // it does not change the final weights.
            float gs = 1f / (2.5066283f * sigma);
            // aa ends up as 1 / (2 sigma squared), the exponent scale applied to i squared.
            float aa = 2f * sigma * sigma;
            aa = 1f / aa;
            // i0 is the whole part and val_end the fraction: radius 3.5 gives i0 3 and val_end
            // 0.5.
            int i0 = (int) radius;
            float val_end = radius-i0;
            float sum = 0;
            // gaussian weights; the last tap is scaled by the fractional part of the radius
            for (int i = 0; i < i0; i++) {
                // Tap i's weight is exp(-i*i*aa) times gs. The sum counts every tap except the
                // centre twice, because the shaders sample both sides of the centre.
                float w = (float) Math.exp(-(i * i) * aa) * gs;
                weight[i] = w;
                sum += w + (i == 0 ? 0 : w);
            }
            // The fractional tap at i0 fades in as the radius grows. For a whole radius val_end is
            // 0, so weight[i0] is 0.
            float wi = (float) Math.exp(-(i0 * i0) * aa) * gs * val_end;
            weight[i0] = wi;
            sum += wi + (i0 == 0 ? 0 : wi);
            // After this scaling, weight[0] plus twice the remaining weights equals 1.
            sum = 1f / sum;
            for (int i = 0; i <= i0; i++) {
                weight[i] *= sum;
            }

            // calculate offsets: neighbouring taps are merged pairwise into single samples
            int i_end = i0 / 2;
            // Slot 0 is the centre tap, which keeps its own weight unmerged.
            offsets[0] = 0;
            int i = 1;
            // Taps 2i-1 and 2i are compacted into slot i in place. Each write goes to slot i,
            // while later reads start at 2i+1, so no source weight is overwritten before it is
            // read.
            if (i0 % 2 == 1) {
                for (; i <= i_end; i++) {
                    float w0 = weight[2 * i - 1];
                    float w1 = weight[2 * i];
                    float ww = w0 + w1;
                    // The merged sample sits at the weighted mean of the two positions. For
                    // example, w0 0.3 at tap 1 and w1 0.1 at tap 2 give offset (0.2 + 0.3) / 0.4 =
                    // 1.25 with weight 0.4.
                    offsets[i] = (w1 * (2 * i) + (w0 * (2 * i - 1))) / ww;
                    weight[i] = ww;
                }
                // For odd i0 the pairs cover taps 1 to i0-1, and tap i0 gets a slot of its own.
                // With i0 3, slot 1 merges taps 1 and 2, and slot 2 holds tap 3 at offset 3.
                weight[i] = weight[i0];
                offsets[i] = i0;
            } else {
                // For even i0 the loop stops one pair early, so taps i0-1 and i0 get separate
                // slots. With i0 4, slot 1 merges taps 1 and 2, slot 2 holds tap 3, and slot 3
                // holds tap 4. With i0 0, slot 1 gets the unset weight[1] of 0, leaving only the
                // centre.
                for (; i <= i_end - 1; i++) {
                    float w0 = weight[2 * i - 1];
                    float w1 = weight[2 * i];
                    float ww = w0 + w1;
                    offsets[i] = (w1 * (2 * i) + (w0 * (2 * i - 1))) / ww;
                    weight[i] = ww;
                }
                offsets[i] = 2 * i - 1;
                weight[i] = weight[2 * i - 1];
                offsets[i + 1] = i0;
                weight[i + 1] = weight[i0];
            }

            // i_end + 2 is the slot count the shaders read, since they sample i below radius: i0 3
            // gives 3 slots and i0 4 gives 4. Slots past that still hold uncompacted values but
            // are never read. The largest usable i0, 99, gives 51, below the shaders' loop cap of
            // 60.
            shader.setIntUniform("radius", i_end + 2);
            shader.setFloatUniform("offset", offsets);
            shader.setFloatUniform("weight", weight);
            // The same arrays go to the vertical shader, so both passes apply the identical
            // kernel.
            secondaryShader.setIntUniform("radius", i_end + 2);
            secondaryShader.setFloatUniform("offset", offsets);
            secondaryShader.setFloatUniform("weight", weight);
        }
        // Runs even when radius is not positive, so the nodes always receive freshly built
        // effects.
        updateRenderEffects();
    }
}
