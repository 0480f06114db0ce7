/*
 * Draws a rounded rectangle with a fill and an outline, each a two-color gradient along the quad's
 * v texture axis, on the quad GlShape builds. initProgram compiles the shaders and caches uniform
 * locations. draw creates GL state on first use and sends size, colors and edge width only while
 * the inherited enabled flag is set. It sends the matrix and overall alpha on every call, then
 * draws six indices. The fragment shader scales texture coordinates by size so it works in the
 * same units as width and height, with a fixed corner radius of 270 and a 3-unit fade band.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class RoundRectShape extends SizedGlShape {
    /**
     * Transforms positions by mMVPMatrix and hands the texture coordinate to the fragment stage
     * unchanged.
     */
    private static final String VERTEX_SHADER =
            "#version 320 es\n"
            + "layout (location = 0) in vec4 a_position;\n"
            + "layout (location = 1) in vec2 a_texCoord;\n"
            + "uniform mat4 mMVPMatrix;\n"
            + "out vec2 v_texCoord;\n"
            + "void main()\n"
            + "{\n"
            + "   gl_Position = mMVPMatrix*a_position;\n"
            + "   v_texCoord = a_texCoord;\n"
            + "}";
    /**
     * Pixels are tested against the four 270-unit corner squares in order, so for sizes under 540
     * the first matching corner wins. In a corner, distance d to the arc center picks the color:
     * with edgeSize 6, d up to 261 is fill, up to 267 outline, up to 270 outline faded by (270 -
     * d) / 3, so 268.5 gives half alpha, and beyond is discarded. Within edgeSize + 3 of a
     * straight side, outline alpha is min(distance / 3, 1). The local alpha there shadows the
     * uniform only inside its block; the last line uses the uniform.
     */
    private static final String FRAGMENT_SHADER = "#version 320 es\n"
            + "precision highp float;\n"
            + "in vec2 v_texCoord;\n"
            + "uniform vec2 size;\n"
            + "uniform vec4 fillColor0;\n"
            + "uniform vec4 fillColor1;\n"
            + "uniform vec4 outlineColor0;\n"
            + "uniform vec4 outlineColor1;\n"
            + "uniform float edgeSize;\n"
            + "uniform float alpha;\n"
            + "out vec4 fragColor;\n"
            + "const float radius = 270.0; // 圆角半径\n"
            + "const float smoothSize = 3.0; // 边缘alpha过渡大小，用于抗锯齿\n\n"
            + "vec4 getFillColor(float t) {\n"
            + "    return fillColor0 + (fillColor1 - fillColor0) * t;\n"
            + "}\n\n"
            + "vec4 getOutlineColor(float t) {\n"
            + "    return outlineColor0 + (outlineColor1 - outlineColor0) * t;\n"
            + "}\n\n"
            + "void drawCircle(vec2 texCoordInPixel, vec2 center){\n"
            + "    float d = length(texCoordInPixel - center);\n"
            + "    if (d <= radius - (edgeSize + smoothSize)){\n"
            + "        fragColor = getFillColor(v_texCoord.y);\n"
            + "    }\n"
            + "    else if (d <= radius - smoothSize){\n"
            + "        fragColor = getOutlineColor(v_texCoord.y);\n"
            + "    }\n"
            + "    else if (d <= radius){\n"
            + "        fragColor = getOutlineColor(v_texCoord.y);\n"
            + "        fragColor.a = fragColor.a * ((radius - d) / smoothSize);\n"
            + "    }\n"
            + "    else {\n"
            + "        discard;\n"
            + "    }\n"
            + "}\n\n"
            + "void main()\n"
            + "{\n"
            + "    vec2 texCoordInPixel = v_texCoord * size;\n"
            + "    // 左上\n"
            + "    if (texCoordInPixel.x < radius && texCoordInPixel.y > size.y - radius){\n"
            + "        drawCircle(texCoordInPixel, vec2(radius, size.y - radius));\n"
            + "    }\n"
            + "    // 左下\n"
            + "    else if (texCoordInPixel.x < radius && texCoordInPixel.y < radius){\n"
            + "        drawCircle(texCoordInPixel, vec2(radius, radius));\n"
            + "    }\n"
            + "    // 右上\n"
            + "    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y > size.y - radius){\n"
            + "        drawCircle(texCoordInPixel, vec2(size.x - radius, size.y - radius));\n"
            + "    }\n"
            + "    // 右下\n"
            + "    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y < radius){\n"
            + "        drawCircle(texCoordInPixel, vec2(size.x - radius, radius));\n"
            + "    }\n"
            + "    else {\n"
            + "        if (texCoordInPixel.x < (edgeSize + smoothSize)){\n"
            + "            float alpha = min(texCoordInPixel.x / smoothSize, 1.);\n"
            + "            fragColor = getOutlineColor(v_texCoord.y);\n"
            + "            fragColor.a *= alpha;\n"
            + "        }\n"
            + "        else if (texCoordInPixel.x > size.x - (edgeSize + smoothSize)){\n"
            + "            float alpha = min((size.x - texCoordInPixel.x) / smoothSize, 1.);\n"
            + "            fragColor = getOutlineColor(v_texCoord.y);\n"
            + "            fragColor.a *= alpha;\n"
            + "        }\n"
            + "        else if (texCoordInPixel.y < (edgeSize + smoothSize)){\n"
            + "            float alpha = min(texCoordInPixel.y / smoothSize, 1.);\n"
            + "            fragColor = getOutlineColor(v_texCoord.y);\n"
            + "            fragColor.a *= alpha;\n"
            + "        }\n"
            + "        else if (texCoordInPixel.y > size.y - (edgeSize + smoothSize)){\n"
            + "            float alpha = min((size.y - texCoordInPixel.y) / smoothSize, 1.);\n"
            + "            fragColor = getOutlineColor(v_texCoord.y);\n"
            + "            fragColor.a *= alpha;\n"
            + "        }\n"
            + "        else\n"
            + "        {\n"
            + "            fragColor = getFillColor(v_texCoord.y);\n"
            + "        }\n"
            + "    }\n"
            + "    fragColor.a *= alpha;\n"
            + "}\n";
    /**
     * Filled by initProgram; a uniform the linker drops gives -1, and uploads to -1 are ignored.
     */
    public int mvpMatrixLocation;
    public int sizeLocation;
    public int fillColor0Location;
    public int fillColor1Location;
    public int outlineColor0Location;
    public int outlineColor1Location;
    public int edgeSizeLocation;
    public int alphaLocation;

    /**
     * Shaders are deleted right after linking; the program keeps them attached, so they are freed
     * only when the program is.
     */
    @Override
    public final void initProgram() {
        int vertexShader = renderContext.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
        int fragmentShader = renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER, null);
        program = renderContext.createProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mMVPMatrix");
        sizeLocation = GLES20.glGetUniformLocation(program, "size");
        fillColor0Location = GLES20.glGetUniformLocation(program, "fillColor0");
        fillColor1Location = GLES20.glGetUniformLocation(program, "fillColor1");
        outlineColor0Location = GLES20.glGetUniformLocation(program, "outlineColor0");
        outlineColor1Location = GLES20.glGetUniformLocation(program, "outlineColor1");
        edgeSizeLocation = GLES20.glGetUniformLocation(program, "edgeSize");
        alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
    }

    @Override
    public final void draw(float[] fillColor0, float[] fillColor1, float[] outlineColor0, float[] outlineColor1, float edgeSize, float a) {
        // GL objects are created lazily here, on the thread that draws.
        ensureInitialized();
        GLES20.glUseProgram(program);
        // Uniform values persist in the program between uses, so this block runs once each time
        // enabled is set; while it is false the colors and edgeSize passed in are ignored.
        if (enabled) {
            enabled = false;
            // Size is in the quad's own units: a 1080 by 600 shape gives the shader coordinates
            // from 0 to 1080 across and 0 to 600 up.
            GLES20.glUniform2f(sizeLocation, width, height);
            GLES20.glUniform4fv(fillColor0Location, 1, fillColor0, 0);
            GLES20.glUniform4fv(fillColor1Location, 1, fillColor1, 0);
            GLES20.glUniform4fv(outlineColor0Location, 1, outlineColor0, 0);
            GLES20.glUniform4fv(outlineColor1Location, 1, outlineColor1, 0);
            GLES20.glUniform1f(edgeSizeLocation, edgeSize);
        }
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(mvpMatrixLocation, 1, 0, renderContext, false);
        // Sent every call, so alpha can change per frame without setting enabled; the shader
        // multiplies it into the final color.
        GLES20.glUniform1f(alphaLocation, a);
        GLES30.glBindVertexArray(vertexArrayIds[0]);
        // Six unsigned-short indices from offset zero of the index buffer recorded in the vertex
        // array, enough for two triangles over the four corners.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    /**
     * Takes the three-argument path, so textureMode is 0 and v grows with model y: fillColor0 and
     * outlineColor0 apply at the y = -height/2 edge, the second colors at the opposite edge.
     */
    public RoundRectShape(GLImageRenderer renderContext, float width, float height) {
        super(renderContext, width, height);
    }
}
