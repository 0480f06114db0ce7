/*
 * Draws a group of eight sprites in one shader pass and composites the result over a background
 * texture. On each render call the sprites' corner positions are packed into positionBuffer2. On
 * the first call after a release, each sprite's size and four color vectors are also packed, and
 * all of it is sent as uniform arrays to shapeProgram. initProgram picks the fragment shader by
 * flags: circles when flags is zero, rounded rectangles otherwise. For each fragment, that shader
 * tests the eight quads, soft-light blends overlapping shapes, then overlay blends them onto the
 * texture on unit 1. The uniformsUploaded flag links render and releaseBuffers, so the constant
 * arrays are sent again after the programs are deleted.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;

import app.math.MatrixStack;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import braretec.BaseSprite;
import render.node2.ShaderNode;

import java.util.ArrayList;

/**
 * render needs the program handles and uniform locations that initProgram stores. It writes into
 * frame buffers owned by the ShaderNode it is given.
 */
public final class ShapeGroupPass extends BufferedShape {
    /**
     * Program handles and uniform locations, all filled in by initProgram. glGetUniformLocation
     * returns -1 for a name the program does not declare, and glUniform calls with -1 do nothing.
     */
    public int textureProgram, shapeProgram, offsetAndScaleLocation, posArrLocation, sizeArrLocation;
    public int fillColor0ArrLocation, fillColor1ArrLocation, outlineColor0ArrLocation, outlineColor1ArrLocation;
    public int bgTexLocation, smoothSizeLocation, innerSmoothSizeLocation;
    /**
     * When false, the next render packs and uploads the size, color, sampler and smoothing
     * uniforms. Otherwise it skips them and sends only the per-frame position and offset data.
     */
    public boolean uniformsUploaded;

    /**
     * Scratch matrix storage handed to each sprite's computeScreenBounds call; reused for all
     * eight sprites every frame.
     */
    public final float[] matrixBuffer = new float[16];
    /**
     * Eight sprites times four corners times two floats. This matches the shader's vec2[32]
     * posArr, and sprite i owns floats 8i to 8i+7, in the p0, p1, p2, p3 order drawn in the
     * shader.
     */
    public final float[] positionBuffer2 = new float[64];
    /**
     * Eight vec2 sizes, one per sprite, matching sizeArr in the shader.
     */
    public final float[] sizeBuffer = new float[16];
    /**
     * Each of the four color buffers holds eight RGBA vec4s, 32 floats, one vec4 per sprite at
     * index 4i.
     */
    public final float[] fillColor0Buffer = new float[32];
    public final float[] fillColor1Buffer = new float[32];
    public final float[] outlineColor0Buffer = new float[32];
    public final float[] outlineColor1Buffer = new float[32];

    public ShapeGroupPass(float radialDensity, float angularDensity, int flags, GLImageRenderer renderer) {
        super(radialDensity, angularDensity, flags, renderer);
    }

    @Override
    public final void releaseBuffers() {
        // Clearing the flag forces the next render to resend every one-time uniform. Uniform
        // values belong to the program objects deleted below, so they would otherwise be lost.
        super.releaseBuffers();
        uniformsUploaded = false;
        // glIsProgram returns false for 0 and for names that are not program objects, so no delete
        // is issued for a handle that was never created.
        if (GLES20.glIsProgram(shapeProgram)) {
            GLES20.glDeleteProgram(shapeProgram);
        }
        if (GLES20.glIsProgram(textureProgram)) {
            GLES20.glDeleteProgram(textureProgram);
        }
    }

    @Override
    public final void initProgram() {
        // Pass-through pair used as textureProgram: positions go straight to clip space and the
        // fragment stage copies uTex. uTex is never assigned from Java, so it keeps its default of
        // texture unit 0.
        final int vertexShader = renderer.compileShader(GLES20.GL_VERTEX_SHADER,
            "#version 320 es\n" +
                "layout (location = 0) in vec4 aPosition;\n" +
                "layout (location = 1) in vec2 aTexCoord;\n" +
                "out vec2 vTexCoord;\n" +
                "void main() {\n" +
                "    gl_Position = vec4(aPosition.xy, 0.0, 1.0);\n" +
                "    vTexCoord = aTexCoord;\n" +
                "}",
            null);
        final int fragmentShader = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
            "#version 320 es\n" +
                "precision mediump float;\n" +
                "uniform sampler2D uTex;\n" +
                "in vec2 vTexCoord;\n" +
                "out vec4 fragColor;\n" +
                "void main() {\n" +
                "    fragColor = texture(uTex, vTexCoord);\n" +
                "}",
            null);
        // Maps the full quad into the sub-rectangle given by uOffsetAndScale (xy offset, zw scale,
        // in 0..1 space). With offset 0.25 and scale 0.5, x = -1 becomes ((0 * 0.5 * 0.5 + 0.25) *
        // 2 - 1) = -0.5 and x = 1 becomes 0.5. vTexCoord gets the same offset and scale, so the
        // fragment shader tests posArr corners and samples bgTex in that shared space.
        final int shapeVertexShader = renderer.compileShader(GLES20.GL_VERTEX_SHADER,
            "#version 320 es\n" +
                "layout (location = 0) in vec4 aPosition;\n" +
                "layout (location = 1) in vec2 aTexCoord;\n" +
                "out vec2 vTexCoord;\n" +
                "uniform vec4 uOffsetAndScale;\n" +
                "void main() {\n" +
                "    vec2 newPos = ((aPosition.xy + vec2(1., 1.)) * 0.5 * uOffsetAndScale.zw + uOffsetAndScale.xy) * 2. - 1.;\n" +
                "    gl_Position = vec4(newPos, 0.0, 1.0);\n" +
                "    vTexCoord = aTexCoord * uOffsetAndScale.zw + uOffsetAndScale.xy;\n" +
                "}",
            null);
        // flags == 0 selects the circle shader. Its drawCircle takes radius = size.x / 2 and d =
        // length(uv - 0.5) * 2 * radius, so d runs from 0 at the quad centre to radius at the
        // inscribed circle's edge. For size.x 200, smoothSize 2 and innerSmoothSize 1, the bands
        // are: fill up to d 94, fill-to-outline mix from 94 to 95, outline from 95 to 98, and an
        // alpha fade from 98 to 100. Fill and outline colors are interpolated vertically by uv.y.
        final String shaderSource = flags == 0 ?
            // 圆形
            "#version 320 es\n" +
                "precision highp float;\n" +
                "in vec2 vTexCoord;\n" +
                "uniform vec2[32] posArr;\n" +
                "uniform vec2[8] sizeArr;\n" +
                "uniform vec4[8] fillColor0Arr;\n" +
                "uniform vec4[8] fillColor1Arr;\n" +
                "uniform vec4[8] outlineColor0Arr;\n" +
                "uniform vec4[8] outlineColor1Arr;\n" +
                "uniform float[8] alphaArr;\n" +
                "uniform sampler2D bgTex;\n" +
                "out vec4 fragColor;\n" +
                "uniform float smoothSize; // 外部边缘alpha过渡大小，用于抗锯齿\n" +
                "uniform float innerSmoothSize; // 内部边缘alpha过渡大小，用于抗锯齿\n" +
                "\n" +
                "vec4 getFillColor(float t, vec4 fillColor0, vec4 fillColor1) {\n" +
                "    return fillColor0 + (fillColor1 - fillColor0) * t;\n" +
                "}\n" +
                "\n" +
                "vec4 getOutlineColor(float t, vec4 outlineColor0, vec4 outlineColor1) {\n" +
                "    return outlineColor0 + (outlineColor1 - outlineColor0) * t;\n" +
                "}\n" +
                "\n" +
                "vec4 drawCircle(float radius, vec2 uv, vec4 fillColor0, vec4 fillColor1, vec4 outlineColor0, vec4 outlineColor1){\n" +
                "    float edgeSize = 3.;\n" +
                "    float d = length(uv - vec2(0.5, 0.5)) * 2.0 * radius;\n" +
                "    if (d <= radius - (edgeSize + smoothSize) - innerSmoothSize){\n" +
                "        return getFillColor(uv.y, fillColor0, fillColor1);\n" +
                "    }\n" +
                "    else if (d <= radius - (edgeSize + smoothSize)){ // 填充区域与描边区域交界处，做下颜色平滑处理，避免锯齿\n" +
                "        float t = (d - (radius - (edgeSize + smoothSize) - innerSmoothSize)) / innerSmoothSize;\n" +
                "        return getFillColor(uv.y, fillColor0, fillColor1) * (1. - t) + getOutlineColor(uv.y, outlineColor0, outlineColor1) * t ;\n" +
                "    }\n" +
                "    else if (d <= radius - smoothSize){\n" +
                "        return getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "    }\n" +
                "    else if (d <= radius){\n" +
                "        vec4 color = getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "        color.a = color.a * ((radius - d) / smoothSize);\n" +
                "        return color;\n" +
                "    }\n" +
                "    else {\n" +
                "        return vec4(0.);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "// p2-p3\n" +
                "// |  |\n" +
                "// p0-p1\n" +
                "vec4 drawCircle(vec2 p, vec2 p0, vec2 p1, vec2 p2, vec2 p3, vec2 size, vec4 fillColor0, vec4 fillColor1, vec4 outlineColor0, vec4 outlineColor1){\n" +
                "    vec2 a = p1 - p0;\n" +
                "    vec2 b = p2 - p0;\n" +
                "    vec2 c = p - p0;\n" +
                "    float s = (c.x*b.y - c.y*b.x) / (a.x*b.y - a.y*b.x);\n" +
                "    if (s > 0. && s < 1.){\n" +
                "        float t = (c.x*a.y - c.y*a.x) / (b.x*a.y - b.y*a.x);\n" +
                "        if (t > 0. && t < 1.){\n" +
                "            return drawCircle(size.x / 2., vec2(s, t), fillColor0, fillColor1, outlineColor0, outlineColor1);\n" +
                "        }\n" +
                "    }\n" +
                "    return vec4(0.);\n" +
                "}\n" +
                "\n" +
                "float softLightBlend(float src, float dst){\n" +
                "    if (src > 0.5){\n" +
                "        return dst * (1.0 - src) * 2.0 + sqrt(dst) * (2.0 * src - 1.0);\n" +
                "    }\n" +
                "    else{\n" +
                "        return 2.0 * dst * src + dst * dst * (1.0 - 2.0 * src);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "vec4 getSoftLightBlendColor(vec4 fgColor, vec4 bgColor){\n" +
                "    // 片段跟背景色都存在颜色值时，进行柔光混合\n" +
                "    if (fgColor.a > 0.0 && bgColor.a > 0.0)\n" +
                "    {\n" +
                "        vec4 color;\n" +
                "        color.r = softLightBlend(fgColor.r, bgColor.r);\n" +
                "        color.g = softLightBlend(fgColor.g, bgColor.g);\n" +
                "        color.b = softLightBlend(fgColor.b, bgColor.b);\n" +
                "\n" +
                "        // compositing\n" +
                "        // composeColor = αs x (1 - αb) x Cs + αs x αb x B(Cb, Cs) + (1 - αs) x αb x Cb\n" +
                "        // alpha = as + (1 - as) x ab\n" +
                "        // result = vec4(composeColor / alpha, alpha)\n" +
                "        float alpha = fgColor.a + (1. - fgColor.a) * bgColor.a;\n" +
                "        color = (fgColor.a * (1. - bgColor.a) * fgColor + fgColor.a * bgColor.a * color + (1. - fgColor.a) * bgColor.a * bgColor) / alpha;\n" +
                "        color.a = alpha;\n" +
                "\n" +
                "        return color;\n" +
                "    }\n" +
                "    // 片段与背景色有一个不存在颜色值时，直接返回存在的颜色值，不进行柔光混合\n" +
                "    else {\n" +
                "        if (fgColor.a > 0.0) {\n" +
                "            return fgColor;\n" +
                "        }\n" +
                "        else {\n" +
                "            return bgColor;\n" +
                "        }\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "float overlayBlend(float src, float dst){\n" +
                "    if (dst > 0.5){\n" +
                "        return 1.0 - (1.0 - dst) * (1.0 - src) * 2.0;\n" +
                "    }\n" +
                "    else{\n" +
                "        return dst * src * 2.0;\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "vec4 getOverlayBlendColor(vec4 fgColor, vec4 bgColor){\n" +
                "    // 片段跟背景色都存在颜色值时，进行叠加混合\n" +
                "    if (fgColor.a > 0.0 && bgColor.a > 0.0)\n" +
                "    {\n" +
                "        vec4 color;\n" +
                "        color.r = overlayBlend(fgColor.r, bgColor.r);\n" +
                "        color.g = overlayBlend(fgColor.g, bgColor.g);\n" +
                "        color.b = overlayBlend(fgColor.b, bgColor.b);\n" +
                "\n" +
                "        // compositing\n" +
                "        // composeColor = αs x (1 - αb) x Cs + αs x αb x B(Cb, Cs) + (1 - αs) x αb x Cb\n" +
                "        color = (fgColor.a * (1. - bgColor.a) * fgColor + fgColor.a * bgColor.a * color + (1. - fgColor.a) * bgColor.a * bgColor);\n" +
                "\n" +
                "        return color;\n" +
                "    }\n" +
                "    // 片段与背景色有一个不存在颜色值时，直接返回存在的颜色值，不进行叠加混合\n" +
                "    else {\n" +
                "        if (fgColor.a > 0.0) {\n" +
                "            return fgColor;\n" +
                "        }\n" +
                "        else {\n" +
                "            return bgColor;\n" +
                "        }\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 bgColor = vec4(0.);\n" +
                "    // 图形组柔光混合\n" +
                "    for (int i = 0; i < 8; i++) {\n" +
                "        vec4 fgColor = drawCircle(vTexCoord, posArr[i*4], posArr[i*4+1], posArr[i*4+2], posArr[i*4+3], sizeArr[i],\n" +
                "        fillColor0Arr[i], fillColor1Arr[i], outlineColor0Arr[i], outlineColor1Arr[i]);\n" +
                "        if (fgColor.a > 0.){\n" +
                "            if (bgColor.a > 0.){\n" +
                "                bgColor = getSoftLightBlendColor(fgColor, bgColor);\n" +
                "            }\n" +
                "            else {\n" +
                "                bgColor = fgColor;\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "    if (bgColor.a <= 0.){\n" +
                "        discard;\n" +
                "    }\n" +
                "\n" +
                "    // 图形组与背景叠加混合\n" +
                "    vec4 bgTexColor = texture(bgTex, vTexCoord);\n" +
                "    fragColor = getOverlayBlendColor(bgColor, bgTexColor);\n" +
                "    fragColor.a = 1.;\n" +
                "}\n"
            :
            // 圆角矩形
            "#version 320 es\n" +
                "precision highp float;\n" +
                "in vec2 vTexCoord;\n" +
                "uniform vec2[32] posArr;\n" +
                "uniform vec2[8] sizeArr;\n" +
                "uniform vec4[8] fillColor0Arr;\n" +
                "uniform vec4[8] fillColor1Arr;\n" +
                "uniform vec4[8] outlineColor0Arr;\n" +
                "uniform vec4[8] outlineColor1Arr;\n" +
                "uniform float[8] alphaArr;\n" +
                "uniform sampler2D bgTex;\n" +
                "out vec4 fragColor;\n" +
                "uniform float smoothSize; // 边缘alpha过渡大小，用于抗锯齿\n" +
                "const float radius = 270.0; // 圆角半径\n" +
                "const float edgeSize = 3.; // 描边大小\n" +
                "\n" +
                "vec4 getFillColor(float t, vec4 fillColor0, vec4 fillColor1) {\n" +
                "    return fillColor0 + (fillColor1 - fillColor0) * t;\n" +
                "}\n" +
                "\n" +
                "vec4 getOutlineColor(float t, vec4 outlineColor0, vec4 outlineColor1) {\n" +
                "    return outlineColor0 + (outlineColor1 - outlineColor0) * t;\n" +
                "}\n" +
                "\n" +
                "vec4 drawCircle(vec2 uv, vec2 texCoordInPixel, vec2 center, vec4 fillColor0, vec4 fillColor1, vec4 outlineColor0, vec4 outlineColor1){\n" +
                "    float d = length(texCoordInPixel - center);\n" +
                "    if (d <= radius - (edgeSize + smoothSize)){\n" +
                "        return getFillColor(uv.y, fillColor0, fillColor1);\n" +
                "    }\n" +
                "    else if (d <= radius - smoothSize){\n" +
                "        return getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "    }\n" +
                "    else if (d <= radius){\n" +
                "        vec4 color = getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "        color.a = color.a * ((radius - d) / smoothSize);\n" +
                "        return color;\n" +
                "    }\n" +
                "    else {\n" +
                "        return vec4(0.);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "vec4 drawQuad(vec2 size, vec2 uv, vec4 fillColor0, vec4 fillColor1, vec4 outlineColor0, vec4 outlineColor1)\n" +
                "{\n" +
                "    vec2 texCoordInPixel = uv * size;\n" +
                "    // 左上\n" +
                "    if (texCoordInPixel.x < radius && texCoordInPixel.y > size.y - radius){\n" +
                "        return drawCircle(uv, texCoordInPixel, vec2(radius, size.y - radius), fillColor0, fillColor1, outlineColor0, outlineColor1);\n" +
                "    }\n" +
                "    // 左下\n" +
                "    else if (texCoordInPixel.x < radius && texCoordInPixel.y < radius){\n" +
                "        return drawCircle(uv, texCoordInPixel, vec2(radius, radius), fillColor0, fillColor1, outlineColor0, outlineColor1);\n" +
                "    }\n" +
                "    // 右上\n" +
                "    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y > size.y - radius){\n" +
                "        return drawCircle(uv, texCoordInPixel, vec2(size.x - radius, size.y - radius), fillColor0, fillColor1, outlineColor0, outlineColor1);\n" +
                "    }\n" +
                "    // 右下\n" +
                "    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y < radius){\n" +
                "        return drawCircle(uv, texCoordInPixel, vec2(size.x - radius, radius), fillColor0, fillColor1, outlineColor0, outlineColor1);\n" +
                "    }\n" +
                "    else {\n" +
                "        if (texCoordInPixel.x < (edgeSize + smoothSize)){\n" +
                "            float alpha = min(texCoordInPixel.x / smoothSize, 1.);\n" +
                "            vec4 color = getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "            color.a *= alpha;\n" +
                "            return color;\n" +
                "        }\n" +
                "        else if (texCoordInPixel.x > size.x - (edgeSize + smoothSize)){\n" +
                "            float alpha = min((size.x - texCoordInPixel.x) / smoothSize, 1.);\n" +
                "            vec4 color = getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "            color.a *= alpha;\n" +
                "            return color;\n" +
                "        }\n" +
                "        else if (texCoordInPixel.y < (edgeSize + smoothSize)){\n" +
                "            float alpha = min(texCoordInPixel.y / smoothSize, 1.);\n" +
                "            vec4 color = getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "            color.a *= alpha;\n" +
                "            return color;\n" +
                "        }\n" +
                "        else if (texCoordInPixel.y > size.y - (edgeSize + smoothSize)){\n" +
                "            float alpha = min((size.y - texCoordInPixel.y) / smoothSize, 1.);\n" +
                "            vec4 color = getOutlineColor(uv.y, outlineColor0, outlineColor1);\n" +
                "            color.a *= alpha;\n" +
                "            return color;\n" +
                "        }\n" +
                "        else\n" +
                "        {\n" +
                "            return getFillColor(uv.y, fillColor0, fillColor1);\n" +
                "        }\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "// p2-p3\n" +
                "// |  |\n" +
                "// p0-p1\n" +
                "vec4 drawQuad(vec2 p, vec2 p0, vec2 p1, vec2 p2, vec2 p3, vec2 size, vec4 fillColor0, vec4 fillColor1, vec4 outlineColor0, vec4 outlineColor1){\n" +
                "    vec2 a = p1 - p0;\n" +
                "    vec2 b = p2 - p0;\n" +
                "    vec2 c = p - p0;\n" +
                "    float s = (c.x*b.y - c.y*b.x) / (a.x*b.y - a.y*b.x);\n" +
                "    if (s > 0. && s < 1.){\n" +
                "        float t = (c.x*a.y - c.y*a.x) / (b.x*a.y - b.y*a.x);\n" +
                "        if (t > 0. && t < 1.){\n" +
                "            return drawQuad(size, vec2(s, t), fillColor0, fillColor1, outlineColor0, outlineColor1);\n" +
                "        }\n" +
                "    }\n" +
                "    return vec4(0.);\n" +
                "}\n" +
                "\n" +
                "float softLightBlend(float src, float dst){\n" +
                "    if (src > 0.5){\n" +
                "        return dst * (1.0 - src) * 2.0 + sqrt(dst) * (2.0 * src - 1.0);\n" +
                "    }\n" +
                "    else{\n" +
                "        return 2.0 * dst * src + dst * dst * (1.0 - 2.0 * src);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "vec4 getSoftLightBlendColor(vec4 fgColor, vec4 bgColor){\n" +
                "    // 片段跟背景色都存在颜色值时，进行柔光混合\n" +
                "    if (fgColor.a > 0.0 && bgColor.a > 0.0)\n" +
                "    {\n" +
                "        vec4 color;\n" +
                "        color.r = softLightBlend(fgColor.r, bgColor.r);\n" +
                "        color.g = softLightBlend(fgColor.g, bgColor.g);\n" +
                "        color.b = softLightBlend(fgColor.b, bgColor.b);\n" +
                "\n" +
                "        // compositing\n" +
                "        // composeColor = αs x (1 - αb) x Cs + αs x αb x B(Cb, Cs) + (1 - αs) x αb x Cb\n" +
                "        // alpha = as + (1 - as) x ab\n" +
                "        // result = vec4(composeColor / alpha, alpha)\n" +
                "        float alpha = fgColor.a + (1. - fgColor.a) * bgColor.a;\n" +
                "        color = (fgColor.a * (1. - bgColor.a) * fgColor + fgColor.a * bgColor.a * color + (1. - fgColor.a) * bgColor.a * bgColor) / alpha;\n" +
                "        color.a = alpha;\n" +
                "\n" +
                "        return color;\n" +
                "    }\n" +
                "    // 片段与背景色有一个不存在颜色值时，直接返回存在的颜色值，不进行柔光混合\n" +
                "    else {\n" +
                "        if (fgColor.a > 0.0) {\n" +
                "            return fgColor;\n" +
                "        }\n" +
                "        else {\n" +
                "            return bgColor;\n" +
                "        }\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "float overlayBlend(float src, float dst){\n" +
                "    if (dst > 0.5){\n" +
                "        return 1.0 - (1.0 - dst) * (1.0 - src) * 2.0;\n" +
                "    }\n" +
                "    else{\n" +
                "        return dst * src * 2.0;\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "vec4 getOverlayBlendColor(vec4 fgColor, vec4 bgColor){\n" +
                "    // 片段跟背景色都存在颜色值时，进行叠加混合\n" +
                "    if (fgColor.a > 0.0 && bgColor.a > 0.0)\n" +
                "    {\n" +
                "        vec4 color;\n" +
                "        color.r = overlayBlend(fgColor.r, bgColor.r);\n" +
                "        color.g = overlayBlend(fgColor.g, bgColor.g);\n" +
                "        color.b = overlayBlend(fgColor.b, bgColor.b);\n" +
                "\n" +
                "        // compositing\n" +
                "        // composeColor = αs x (1 - αb) x Cs + αs x αb x B(Cb, Cs) + (1 - αs) x αb x Cb\n" +
                "        color = (fgColor.a * (1. - bgColor.a) * fgColor + fgColor.a * bgColor.a * color + (1. - fgColor.a) * bgColor.a * bgColor);\n" +
                "\n" +
                "        return color;\n" +
                "    }\n" +
                "    // 片段与背景色有一个不存在颜色值时，直接返回存在的颜色值，不进行叠加混合\n" +
                "    else {\n" +
                "        if (fgColor.a > 0.0) {\n" +
                "            return fgColor;\n" +
                "        }\n" +
                "        else {\n" +
                "            return bgColor;\n" +
                "        }\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 bgColor = vec4(0.);\n" +
                "    // 图形组柔光混合\n" +
                "    for (int i = 0; i < 8; i++) {\n" +
                "        vec4 fgColor = drawQuad(vTexCoord, posArr[i*4], posArr[i*4+1], posArr[i*4+2], posArr[i*4+3], sizeArr[i],\n" +
                "        fillColor0Arr[i], fillColor1Arr[i], outlineColor0Arr[i], outlineColor1Arr[i]);\n" +
                "        if (fgColor.a > 0.){\n" +
                "            if (bgColor.a > 0.){\n" +
                "                bgColor = getSoftLightBlendColor(fgColor, bgColor);\n" +
                "            }\n" +
                "            else {\n" +
                "                bgColor = fgColor;\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    // 图形组与背景叠加混合\n" +
                "    vec4 bgTexColor = texture(bgTex, vTexCoord);\n" +
                "    fragColor = getOverlayBlendColor(bgColor, bgTexColor);\n" +
                "    fragColor.a = 1.;\n" +
                "}\n";

        // In the rounded-rectangle branch, uv is scaled by size into pixel units and corners use a
        // fixed radius of 270. In a 600 by 800 quad, a pixel at (100, 100) falls in the lower-left
        // corner circle centred at (270, 270). Outside the corners, pixels within edgeSize +
        // smoothSize of a side get the outline color, faded by distance over smoothSize. This
        // branch never discards, so uncovered fragments take the background texture color at alpha
        // 1.
        final int shapeFragmentShader = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER, shaderSource, null);
        // The texture-copy program is used by render to move finished results between frame
        // buffers and to the final target.
        textureProgram = renderer.createProgram(vertexShader, fragmentShader);
        // In both variants, main solves p - p0 = s * (p1 - p0) + t * (p2 - p0) with 2D cross
        // products, and a sprite counts only when s and t are strictly between 0 and 1. The first
        // covering sprite becomes the base color; each later one is soft-light blended on top, so
        // sprite order changes the result.
        shapeProgram = renderer.createProgram(shapeVertexShader, shapeFragmentShader);
        // Once linked into a program the shader objects are no longer needed. GL frees them when
        // the programs holding them are deleted in releaseBuffers.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteShader(shapeVertexShader);
        GLES20.glDeleteShader(shapeFragmentShader);

        // Locations are looked up once per program link. render uploads through them only after
        // glUseProgram(shapeProgram).
        offsetAndScaleLocation = GLES20.glGetUniformLocation(shapeProgram, "uOffsetAndScale");
        posArrLocation = GLES20.glGetUniformLocation(shapeProgram, "posArr");
        sizeArrLocation = GLES20.glGetUniformLocation(shapeProgram, "sizeArr");
        fillColor0ArrLocation = GLES20.glGetUniformLocation(shapeProgram, "fillColor0Arr");
        fillColor1ArrLocation = GLES20.glGetUniformLocation(shapeProgram, "fillColor1Arr");
        outlineColor0ArrLocation = GLES20.glGetUniformLocation(shapeProgram, "outlineColor0Arr");
        outlineColor1ArrLocation = GLES20.glGetUniformLocation(shapeProgram, "outlineColor1Arr");
        bgTexLocation = GLES20.glGetUniformLocation(shapeProgram, "bgTex");
        smoothSizeLocation = GLES20.glGetUniformLocation(shapeProgram, "smoothSize");
        // innerSmoothSize is declared only in the circle source; for the rounded-rectangle program
        // this location is -1, and render also skips that upload unless flags is zero.
        innerSmoothSizeLocation = GLES20.glGetUniformLocation(shapeProgram, "innerSmoothSize");
    }

    @Override
    public final void render(MatrixStack matrixStack,
                       float scale, ArrayList sprites, ShaderNode container, boolean isLastPass) {
        initBuffers();
        // Resets clipRect to 1, 1, 0, 0 each frame, before the eight computeScreenBounds calls
        // receive it, so values from the previous frame do not carry over.
        clipRect[0] = 1.f;
        clipRect[1] = 1.f;
        clipRect[2] = 0.f;
        clipRect[3] = 0.f;

        // Always reads exactly eight sprites, matching the shader's fixed loop and the array
        // sizes. A list with fewer than eight elements throws IndexOutOfBoundsException, and a
        // non-BaseSprite element throws ClassCastException.
        for (int spriteIndex = 0; spriteIndex < 8; ++spriteIndex) {
            BaseSprite sprite = (BaseSprite) sprites.get(spriteIndex);
            // Corners are recomputed every frame because matrixStack can change. Sprite 3, for
            // example, writes positionBuffer2[24..31], which the shader reads as posArr[12..15].
            sprite.computeScreenBounds(matrixStack, matrixBuffer, positionBuffer2, spriteIndex * 8, clipRect);
            // 图内的shader参数只用更新一次
            if (!uniformsUploaded){
                // boundsRight and boundsBottom become the shape size. The circle shader uses
                // size.x as the diameter; the rounded-rectangle shader uses both as pixel extents.
                sizeBuffer[spriteIndex * 2] = sprite.boundsRight;
                sizeBuffer[spriteIndex * 2 + 1] = sprite.boundsBottom;
                // The first four values of colors, normals, indices and transformed become
                // fillColor0, fillColor1, outlineColor0 and outlineColor1 in that order. Sprite i
                // lands at floats 4i to 4i + 3, which is vec4 index i.
                fillColor0Buffer[spriteIndex * 4] = sprite.colors[0];
                fillColor0Buffer[spriteIndex * 4 + 1] = sprite.colors[1];
                fillColor0Buffer[spriteIndex * 4 + 2] = sprite.colors[2];
                fillColor0Buffer[spriteIndex * 4 + 3] = sprite.colors[3];
                fillColor1Buffer[spriteIndex * 4] = sprite.normals[0];
                fillColor1Buffer[spriteIndex * 4 + 1] = sprite.normals[1];
                fillColor1Buffer[spriteIndex * 4 + 2] = sprite.normals[2];
                fillColor1Buffer[spriteIndex * 4 + 3] = sprite.normals[3];
                outlineColor0Buffer[spriteIndex * 4] = sprite.indices[0];
                outlineColor0Buffer[spriteIndex * 4 + 1] = sprite.indices[1];
                outlineColor0Buffer[spriteIndex * 4 + 2] = sprite.indices[2];
                outlineColor0Buffer[spriteIndex * 4 + 3] = sprite.indices[3];
                outlineColor1Buffer[spriteIndex * 4] = sprite.transformed[0];
                outlineColor1Buffer[spriteIndex * 4 + 1] = sprite.transformed[1];
                outlineColor1Buffer[spriteIndex * 4 + 2] = sprite.transformed[2];
                outlineColor1Buffer[spriteIndex * 4 + 3] = sprite.transformed[3];
            }
        }
        // uvRect is read right after this call and sent as uOffsetAndScale, which decides where
        // the shape quad is placed on screen.
        updateUvRect();
        // glUniform calls affect the program currently in use, so this must come before any upload
        // below.
        GLES20.glUseProgram(shapeProgram);
        GLES20.glUniform4fv(offsetAndScaleLocation, 1, uvRect, 0);
        // A count of 32 vec2 values reads all 64 floats of positionBuffer2; this upload runs every
        // frame.
        GLES20.glUniform2fv(posArrLocation, 32, positionBuffer2, 0);
        // 图内的shader参数只用更新一次
        if (!uniformsUploaded){
            uniformsUploaded = true;
            GLES20.glUniform2fv(sizeArrLocation, 8, sizeBuffer, 0);
            GLES20.glUniform4fv(fillColor0ArrLocation, 8, fillColor0Buffer, 0);
            GLES20.glUniform4fv(fillColor1ArrLocation, 8, fillColor1Buffer, 0);
            GLES20.glUniform4fv(outlineColor0ArrLocation, 8, outlineColor0Buffer, 0);
            GLES20.glUniform4fv(outlineColor1ArrLocation, 8, outlineColor1Buffer, 0);
            // Points bgTex at texture unit 1, the unit frameBufferA is bound to below.
            GLES20.glUniform1i(bgTexLocation, 1);
            // The width field is sent as smoothSize; the circle branch also sends height as
            // innerSmoothSize.
            GLES20.glUniform1f(smoothSizeLocation, width);
            if (flags == 0){
                GLES20.glUniform1f(innerSmoothSizeLocation, height);
            }
        }

        // The shape program samples this buffer through bgTex as the background for the overlay
        // blend.
        container.frameBufferA.bindToUnit(1);
        // With no second buffer, the shape pass writes straight into frameBufferA. Only on the
        // last pass is frameBufferA then drawn with textureProgram to the null target.
        if (container.frameBufferB == null) {
            draw(null, container.frameBufferA, shapeProgram);
            if (isLastPass) {
                draw(container.frameBufferA, null, textureProgram);
            }
        }
        else {
            // With a second buffer, shapes go to frameBufferB and are copied back into
            // frameBufferA with textureProgram, so frameBufferA holds this pass's result. On the
            // last pass frameBufferB is also drawn to the null target.
            draw(null, container.frameBufferB, shapeProgram);
            draw(container.frameBufferB, container.frameBufferA, textureProgram);
            if (isLastPass) {
                draw(container.frameBufferB, null, textureProgram);
            }
        }
    }
}
