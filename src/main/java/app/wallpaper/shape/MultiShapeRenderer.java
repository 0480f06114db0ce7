/*
 * Draws eight sprites, as circles or as rounded rectangles, in one full-quad pass whose fragment
 * shader tests every fragment against each sprite's four screen corners. render has each sprite
 * write its corners into positions. On the first pass only, it also copies each sprite's size and
 * RGB into sizes and colors, then uploads them all as uniform arrays and draws with alpha
 * blending. Corner positions and the offset-and-scale rectangle are sent every frame, while sizes,
 * colors, smooth size and group alpha stay until releaseBuffers clears uniformsUploaded.
 * initProgram picks the shader by flags: 0 selects circles, any other value rounded rectangles.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.math.MatrixStack;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import java.util.ArrayList;
import braretec.BaseSprite;
import render.node2.ShaderNode;

public final class MultiShapeRenderer extends BufferedShape {
    public int program;
    public int smoothSizeLocation;
    /**
     * Set once the one-time uniforms are in the program; while it is set, the loop also stops
     * refreshing sizes and colors.
     */
    public boolean uniformsUploaded;
    public int offsetAndScaleLocation;
    public int posArrLocation;
    public int sizeArrLocation;
    public int colorArrLocation;
    public int groupAlphaLocation;
    public final float[] tempMatrix = new float[16];
    /**
     * Eight sprites × four corners × two floats, matching the shader's vec2[32] posArr, with
     * sprite i at posArr[i*4] to posArr[i*4+3].
     */
    public final float[] positions = new float[64];
    /**
     * One (width, height) pair per sprite, uploaded as the vec2[8] sizeArr.
     */
    public final float[] sizes = new float[16];
    /**
     * One RGB triple per sprite, uploaded as the vec3[8] colorArr.
     */
    public final float[] colors = new float[24];

    public MultiShapeRenderer(GLImageRenderer glImageRenderer, int shapeType, float smoothSize) {
        super(glImageRenderer, shapeType, smoothSize);
    }

    @Override
    public void render(MatrixStack matrixStack, float alpha, ArrayList gl2dPrimitive, ShaderNode shaderNode, boolean useCache) {
        initBuffers();
        // clipRect is reset before the loop so no bounds from the previous frame remain; the same
        // array is then passed to all eight computeScreenBounds calls.
        float[] rect = this.clipRect;
        rect[0] = 1.0f;
        rect[1] = 1.0f;
        rect[2] = 0.0f;
        rect[3] = 0.0f;
        // Always exactly eight sprites: the list must hold at least eight BaseSprite items, or get
        // or the cast throws. List order is the shader's drawing order, with later indices
        // blending over earlier ones.
        for (int index = 0; index < 8; index++) {
            BaseSprite sprite = (BaseSprite) gl2dPrimitive.get(index);
            // Each sprite writes its eight corner floats at offset index * 8; sprite 3, for
            // example, fills positions[24..31], which the shader reads as posArr[12..15].
            sprite.computeScreenBounds(matrixStack, this.tempMatrix, this.positions, index * 8, this.clipRect);
            if (!this.uniformsUploaded) {
                float[] sizes = this.sizes;
                int sizeIndex = index * 2;
                sizes[sizeIndex] = sprite.boundsRight;
                sizes[sizeIndex + 1] = sprite.boundsBottom;
                float[] colors = this.colors;
                int colorIndex = index * 3;
                // Only the first three floats of vertices are copied, as red, green and blue.
                float[] spriteColor = sprite.vertices;
                colors[colorIndex] = spriteColor[0];
                colors[colorIndex + 1] = spriteColor[1];
                colors[colorIndex + 2] = spriteColor[2];
            }
        }
        updateUvRect();
        GLES20.glUseProgram(this.program);
        // The vertex shader maps the full-screen quad into this rectangle. With offset (0.25,
        // 0.25) and scale (0.5, 0.5), x = -1 becomes (0 × 0.5 + 0.25) × 2 - 1 = -0.5 and x = 1
        // becomes 0.5, so only the middle half is covered. vTexCoord gets the same mapping in 0..1
        // space, the space in which the corner test compares against posArr.
        GLES20.glUniform4fv(this.offsetAndScaleLocation, 1, this.uvRect, 0);
        // Corner positions are re-sent on every call because every call recomputes them from the
        // sprites.
        GLES20.glUniform2fv(this.posArrLocation, 32, this.positions, 0);
        // sizes, colors, smooth size and group alpha are uploaded only once
        if (!this.uniformsUploaded) {
            this.uniformsUploaded = true;
            GLES20.glUniform2fv(this.sizeArrLocation, 8, this.sizes, 0);
            GLES20.glUniform3fv(this.colorArrLocation, 8, this.colors, 0);
            GLES20.glUniform1f(this.smoothSizeLocation, this.width);
            // groupAlpha is fixed on the first pass, so alpha passed to later render calls has no
            // effect until releaseBuffers clears the flag.
            GLES20.glUniform1f(this.groupAlphaLocation, alpha);
        }
        GLES20.glUseProgram(this.program);
        GLES30.glBindVertexArray(this.vertexArray[0]);
        // Blending is on only for this draw and off again afterwards. The shader's color is
        // composited by its alpha over what is already in the framebuffer, without changing blend
        // state for other draws.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The index buffer must hold 32-bit indices, drawn as
        // GL_TRIANGLES.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indices.length, GLES20.GL_UNSIGNED_INT, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void releaseBuffers() {
        super.releaseBuffers();
        // Clearing the flag makes the next render refill sizes and colors and upload every
        // one-time uniform again, which a newly built program needs.
        this.uniformsUploaded = false;
        // glIsProgram is false for 0 and for ids that no longer name a program, so deletion is
        // skipped when no program exists.
        if (GLES20.glIsProgram(this.program)) {
            GLES20.glDeleteProgram(this.program);
        }
    }

    @Override
    public void initProgram() {
        int vertexShader = this.renderer.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nout vec2 vTexCoord;\nuniform vec4 uOffsetAndScale;\nvoid main() {\n    vec2 newPos = ((aPosition.xy + vec2(1., 1.)) * 0.5 * uOffsetAndScale.zw + uOffsetAndScale.xy) * 2. - 1.;\n    gl_Position = vec4(newPos, 0.0, 1.0);\n    vTexCoord = aTexCoord * uOffsetAndScale.zw + uOffsetAndScale.xy;\n}", null);
        // For each of the eight sprites, both shaders solve p = p0 + s(p1 - p0) + t(p2 - p0) for
        // (s, t) by Cramer's rule, and draw only when both lie strictly between 0 and 1. Example:
        // p0 = (0, 0), p1 = (2, 0), p2 = (0, 2), p = (1, 0.5) gives s = 2 / 4 = 0.5 and t = -1 /
        // -4 = 0.25. (s, t) then serves as the local UV: the circle variant uses size.x / 2 as
        // radius, and the other scales UV by size into pixels with 270-pixel corners.
        int fragmentShader = this.renderer.compileShader(GLES20.GL_FRAGMENT_SHADER, this.flags == 0 ? "#version 320 es\nprecision highp float;\nin vec2 vTexCoord;\nuniform vec2[32] posArr;\nuniform vec2[8] sizeArr;\nuniform vec3[8] colorArr;\nuniform float groupAlpha;\nout vec4 fragColor;\nuniform float smoothSize; // 边缘alpha过渡大小，用于抗锯齿\n\nvec4 drawCircle(float radius, vec2 uv, vec3 color){\n    float d = length(uv - vec2(0.5, 0.5)) * 2.0 * radius;\n    if (d <= radius - smoothSize){\n        return vec4(color, 1.);\n    }\n    else if (d <= radius){\n        float smoothAlpha = ((radius - d)/ smoothSize);\n        return vec4(color, smoothAlpha);\n    }\n    else {\n        return vec4(0.);\n    }\n}\n\n// p2-p3\n// |  |\n// p0-p1\nvec4 drawCircle(vec2 p, vec2 p0, vec2 p1, vec2 p2, vec2 p3, vec2 size, vec3 color){\n    // p0p1*s + p0p2*t = p0p\n    vec2 a = p1 - p0;\n    vec2 b = p2 - p0;\n    vec2 c = p - p0;\n\n    // a*s + b*t = c\n    // ax*s + bx*t = cx\n    // ay*s + by*t = cy\n    // ax*by*s + bx*by*t = cx*by\n    // ay*bx*s + by*bx*t = cy*bx\n    // s = (cx*by - cy*bx) / (ax*by - ay*bx)\n    float s = (c.x*b.y - c.y*b.x) / (a.x*b.y - a.y*b.x);\n    if (s > 0. && s < 1.){\n        // ax*s + bx*t = cx\n        // ay*s + by*t = cy\n        // ax*ay*s + bx*ay*t = cx*ay\n        // ay*ax*s + by*ax*t = cy*ax\n        // t = (cx*ay - cy*ax) / (bx*ay - by*ax)\n        float t = (c.x*a.y - c.y*a.x) / (b.x*a.y - b.y*a.x);\n        if (t > 0. && t < 1.){\n            return drawCircle(size.x / 2., vec2(s, t), color);\n        }\n    }\n    return vec4(0.);\n}\n\nfloat softLightBlend(float src, float dst){\n    if (src > 0.5){\n        return dst * (1.0 - src) * 2.0 + sqrt(dst) * (2.0 * src - 1.0);\n    }\n    else{\n        return 2.0 * dst * src + dst * dst * (1.0 - 2.0 * src);\n    }\n}\n\nvec4 getSoftLightBlendColor(vec4 fgColor, vec4 bgColor){\n    // 片段跟背景色都存在颜色值时，进行柔光混合\n    if (fgColor.a > 0.0 && bgColor.a > 0.0)\n    {\n        vec4 color;\n        color.r = softLightBlend(fgColor.r, bgColor.r);\n        color.g = softLightBlend(fgColor.g, bgColor.g);\n        color.b = softLightBlend(fgColor.b, bgColor.b);\n\n        // compositing\n        // composeColor = αs x (1 - αb) x Cs + αs x αb x B(Cb, Cs) + (1 - αs) x αb x Cb\n        // alpha = as + (1 - as) x ab\n        // result = vec4(composeColor / alpha, alpha)\n        float alpha = fgColor.a + (1. - fgColor.a) * bgColor.a;\n        color = (fgColor.a * (1. - bgColor.a) * fgColor + fgColor.a * bgColor.a * color + (1. - fgColor.a) * bgColor.a * bgColor) / alpha;\n        color.a = alpha;\n\n        return color;\n    }\n    // 片段与背景色有一个不存在颜色值时，直接返回存在的颜色值，不进行柔光混合\n    else {\n        if (fgColor.a > 0.0) {\n            return fgColor;\n        }\n        else {\n            return bgColor;\n        }\n    }\n}\n\nvoid main()\n{\n    vec4 bgColor = vec4(0.);\n    for (int i = 0; i < 8; i++) {\n        vec4 fgColor = drawCircle(vTexCoord, posArr[i*4], posArr[i*4+1], posArr[i*4+2], posArr[i*4+3], sizeArr[i], colorArr[i]);\n        if (fgColor.a > 0.){\n            if (bgColor.a > 0.){\n                bgColor = getSoftLightBlendColor(fgColor, bgColor);\n            }\n            else {\n                bgColor = fgColor;\n            }\n        }\n    }\n    fragColor = bgColor;\n    fragColor.a *= groupAlpha;\n}\n" : "#version 320 es\nprecision highp float;\nin vec2 vTexCoord;\nuniform vec2[32] posArr;\nuniform vec2[8] sizeArr;\nuniform vec3[8] colorArr;\nuniform float groupAlpha;\nout vec4 fragColor;\nuniform float smoothSize; // 边缘alpha过渡大小，用于抗锯齿\nconst float radius = 270.0; // 圆角半径\n\n// 绘制圆角\nvec4 drawCircle(vec2 texCoordInPixel, vec2 center, vec3 color){\n    float d = length(texCoordInPixel - center);\n    if (d <= radius - smoothSize){\n        return vec4(color, 1.);\n    }\n    else if (d <= radius){\n        return vec4(color, (radius - d)/ smoothSize);\n    }\n    else {\n        return vec4(0.);\n    }\n}\n\nvec4 drawQuad(vec2 size, vec2 uv, vec3 color)\n{\n    vec2 texCoordInPixel = uv * size;\n    // 左上\n    if (texCoordInPixel.x < radius && texCoordInPixel.y > size.y - radius){\n        return drawCircle(texCoordInPixel, vec2(radius, size.y - radius), color);\n    }\n    // 左下\n    else if (texCoordInPixel.x < radius && texCoordInPixel.y < radius){\n        return drawCircle(texCoordInPixel, vec2(radius, radius), color);\n    }\n    // 右上\n    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y > size.y - radius){\n        return drawCircle(texCoordInPixel, vec2(size.x - radius, size.y - radius), color);\n    }\n    // 右下\n    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y < radius){\n        return drawCircle(texCoordInPixel, vec2(size.x - radius, radius), color);\n    }\n    else {\n        if (texCoordInPixel.x < smoothSize){\n            float alpha = smoothstep(0., smoothSize, texCoordInPixel.x);\n            return vec4(color, alpha);\n        }\n        else if (texCoordInPixel.x > size.x - smoothSize){\n            float alpha = 1.0 - smoothstep(size.x - smoothSize, size.x, texCoordInPixel.x);\n            return vec4(color, alpha);\n        }\n        else if (texCoordInPixel.y < smoothSize){\n            float alpha = smoothstep(0., smoothSize, texCoordInPixel.y);\n            return vec4(color, alpha);\n        }\n        else if (texCoordInPixel.y > size.y - smoothSize){\n            float alpha = 1.0 - smoothstep(size.y - smoothSize, size.y, texCoordInPixel.y);\n            return vec4(color, alpha);\n        }\n        else\n        {\n            return vec4(color, 1.0);\n        }\n    }\n}\n\n// p2-p3\n// |  |\n// p0-p1\nvec4 drawQuad(vec2 p, vec2 p0, vec2 p1, vec2 p2, vec2 p3, vec2 size, vec3 color){\n    // p0p1*s + p0p2*t = p0p\n    vec2 a = p1 - p0;\n    vec2 b = p2 - p0;\n    vec2 c = p - p0;\n\n    // a*s + b*t = c\n    // ax*s + bx*t = cx\n    // ay*s + by*t = cy\n    // ax*by*s + bx*by*t = cx*by\n    // ay*bx*s + by*bx*t = cy*bx\n    // s = (cx*by - cy*bx) / (ax*by - ay*bx)\n    float s = (c.x*b.y - c.y*b.x) / (a.x*b.y - a.y*b.x);\n    if (s > 0. && s < 1.){\n        // ax*s + bx*t = cx\n        // ay*s + by*t = cy\n        // ax*ay*s + bx*ay*t = cx*ay\n        // ay*ax*s + by*ax*t = cy*ax\n        // t = (cx*ay - cy*ax) / (bx*ay - by*ax)\n        float t = (c.x*a.y - c.y*a.x) / (b.x*a.y - b.y*a.x);\n        if (t > 0. && t < 1.){\n            return drawQuad(size, vec2(s, t), color);\n        }\n    }\n    return vec4(0.);\n}\n\nfloat softLightBlend(float src, float dst){\n    if (src > 0.5){\n        return dst * (1.0 - src) * 2.0 + sqrt(dst) * (2.0 * src - 1.0);\n    }\n    else{\n        return 2.0 * dst * src + dst * dst * (1.0 - 2.0 * src);\n    }\n}\n\nvec4 getSoftLightBlendColor(vec4 fgColor, vec4 bgColor){\n    // 片段跟背景色都存在颜色值时，进行柔光混合\n    if (fgColor.a > 0.0 && bgColor.a > 0.0)\n    {\n        vec4 color;\n        color.r = softLightBlend(fgColor.r, bgColor.r);\n        color.g = softLightBlend(fgColor.g, bgColor.g);\n        color.b = softLightBlend(fgColor.b, bgColor.b);\n\n        // compositing\n        // composeColor = αs x (1 - αb) x Cs + αs x αb x B(Cb, Cs) + (1 - αs) x αb x Cb\n        // alpha = as + (1 - as) x ab\n        // result = vec4(composeColor / alpha, alpha)\n        float alpha = fgColor.a + (1. - fgColor.a) * bgColor.a;\n        color = (fgColor.a * (1. - bgColor.a) * fgColor + fgColor.a * bgColor.a * color + (1. - fgColor.a) * bgColor.a * bgColor) / alpha;\n        color.a = alpha;\n\n        return color;\n    }\n    // 片段与背景色有一个不存在颜色值时，直接返回存在的颜色值，不进行柔光混合\n    else {\n        if (fgColor.a > 0.0) {\n            return fgColor;\n        }\n        else {\n            return bgColor;\n        }\n    }\n}\n\nvoid main()\n{\n    vec4 bgColor = vec4(0.);\n    for (int i = 0; i < 8; i++) {\n        vec4 fgColor = drawQuad(vTexCoord, posArr[i*4], posArr[i*4+1], posArr[i*4+2], posArr[i*4+3], sizeArr[i], colorArr[i]);\n        if (fgColor.a > 0.){\n            bgColor = getSoftLightBlendColor(fgColor, bgColor);\n        }\n    }\n    fragColor = bgColor;\n    fragColor.a *= groupAlpha;\n}\n", null);
        // In the linked program, a covering sprite is soft-light blended with what earlier sprites
        // produced when both alphas are positive, with the result divided by the combined alpha af
        // + (1 - af) × ab. Where nothing was drawn yet, the sprite's color is taken as is.
        // Fragments no sprite covers stay fully transparent, and the final alpha is multiplied by
        // groupAlpha.
        this.program = this.renderer.createProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // These locations belong to this program only and must be read again for any program built
        // later.
        this.offsetAndScaleLocation = GLES20.glGetUniformLocation(this.program, "uOffsetAndScale");
        this.posArrLocation = GLES20.glGetUniformLocation(this.program, "posArr");
        this.sizeArrLocation = GLES20.glGetUniformLocation(this.program, "sizeArr");
        this.colorArrLocation = GLES20.glGetUniformLocation(this.program, "colorArr");
        this.smoothSizeLocation = GLES20.glGetUniformLocation(this.program, "smoothSize");
        this.groupAlphaLocation = GLES20.glGetUniformLocation(this.program, "groupAlpha");
    }
}
