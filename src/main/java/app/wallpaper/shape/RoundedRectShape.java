/*
 * Draws the outline of a rounded rectangle on a quad. The fragment shader scales texture
 * coordinates by the size uniform into size units. Each corner is drawn as a quarter ring and each
 * straight side as a band along the border, with 3-unit alpha ramps on both edges. initProgram
 * compiles, links and caches uniform locations. setSize uploads size, colors and edge size once
 * per enabled cycle, sets alpha on every call and draws the six-index quad.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * 圆角矩形形状
 */
public final class RoundedRectShape extends SizedGlShape {
    public int mvpLocation;
    public int sizeLocation;
    public int color0Location;
    public int color1Location;
    public int edgeSizeLocation;
    public int alphaLocation;

    /**
     * The fragment shader tests the four corners before the sides, so a fragment within radius of
     * two sides is shaded by drawCircle and never by a side band. The interior past every band is
     * discarded. In the side branch a local alpha hides the uniform, so the uniform is multiplied
     * in afterwards through baseAlpha. drawCircle multiplies by the uniform directly. Every part
     * blends color0 to color1 by v_texCoord.y.
     */
    @Override
    public final void initProgram() {
        // The vertex shader only applies mMVPMatrix to positions and passes texture coordinates on
        // to the fragment stage.
        String vertexShader = "#version 320 es\n" +
                "layout (location = 0) in vec4 a_position;\n" +
                "layout (location = 1) in vec2 a_texCoord;\n" +
                "uniform mat4 mMVPMatrix;\n" +
                "out vec2 v_texCoord;\n" +
                "void main()\n" +
                "{\n" +
                "   gl_Position = mMVPMatrix*a_position;\n" +
                "   v_texCoord = a_texCoord;\n" +
                "}";
        // Example with edgeSize 10: the corner radius is 270 + 5 + 3 = 278. drawCircle keeps
        // distances from 262 to 278 around a centre that sits 278 in from both sides, so the
        // corner ring spans 0 to 16 in from the border. That matches the side bands, which are
        // edgeSize + 2 * smoothSize = 16 wide. On a side, alpha rises over the first 3 units,
        // stays 1 up to 13 and falls to 0 by 16. So x = 1.5 gives 0.5, and x = 14.5 gives 1 - 1.5
        // / 3 = 0.5.
        String fragmentShader = "#version 320 es\n" +
                "precision highp float;\n" +
                "in vec2 v_texCoord;\n" +
                "uniform vec2 size;\n" +
                "uniform vec4 color0;\n" +
                "uniform vec4 color1;\n" +
                "uniform float alpha;\n" +
                "uniform float edgeSize;\n" +
                "out vec4 fragColor;\n" +
                "const float smoothSize = 3.0; // 边缘alpha过渡大小，用于抗锯齿\n" +
                "\n" +
                "vec4 getColor(float t) {\n" +
                "    return color0 + (color1 - color0) * t;\n" +
                "}\n" +
                "\n" +
                "void drawCircle(vec2 texCoordInPixel, vec2 center, float radius){\n" +
                "    float innerRadius = radius - edgeSize - smoothSize;\n" +
                "    float outerRadius = radius - smoothSize;\n" +
                "    float d = length(texCoordInPixel - center);\n" +
                "    if (d <= innerRadius - smoothSize){\n" +
                "        discard;\n" +
                "    }\n" +
                "    else if (d <= innerRadius){\n" +
                "        fragColor = getColor(v_texCoord.y);\n" +
                "        fragColor.a *= alpha * (1. - (innerRadius - d) / smoothSize);\n" +
                "    }\n" +
                "    else if (d <= outerRadius){\n" +
                "        fragColor = getColor(v_texCoord.y);\n" +
                "        fragColor.a *= alpha;\n" +
                "    }\n" +
                "    else if (d <= outerRadius + smoothSize){\n" +
                "        fragColor = getColor(v_texCoord.y);\n" +
                "        fragColor.a *= alpha * (1. - (d - outerRadius) / smoothSize);\n" +
                "    }\n" +
                "    else {\n" +
                "        discard;\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    float radius = 270.0 + edgeSize / 2. + smoothSize; // 圆角半径\n" +
                "\n" +
                "    vec2 texCoordInPixel = v_texCoord * size;\n" +
                "    float baseAlpha = alpha;\n" +
                "    // 左上\n" +
                "    if (texCoordInPixel.x < radius && texCoordInPixel.y > size.y - radius){\n" +
                "        drawCircle(texCoordInPixel, vec2(radius, size.y - radius), radius);\n" +
                "    }\n" +
                "    // 左下\n" +
                "    else if (texCoordInPixel.x < radius && texCoordInPixel.y < radius){\n" +
                "        drawCircle(texCoordInPixel, vec2(radius, radius), radius);\n" +
                "    }\n" +
                "    // 右上\n" +
                "    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y > size.y - radius){\n" +
                "        drawCircle(texCoordInPixel, vec2(size.x - radius, size.y - radius), radius);\n" +
                "    }\n" +
                "    // 右下\n" +
                "    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y < radius){\n" +
                "        drawCircle(texCoordInPixel, vec2(size.x - radius, radius), radius);\n" +
                "    }\n" +
                "    else {\n" +
                "        float alpha = 1.;\n" +
                "        if (texCoordInPixel.x < (edgeSize + smoothSize * 2.)){\n" +
                "            if (texCoordInPixel.x < smoothSize){\n" +
                "                alpha = texCoordInPixel.x / smoothSize;\n" +
                "            }\n" +
                "            else if (texCoordInPixel.x > edgeSize + smoothSize){\n" +
                "                alpha = 1.0 - (texCoordInPixel.x - edgeSize - smoothSize) / smoothSize;\n" +
                "            }\n" +
                "            fragColor = getColor(v_texCoord.y);\n" +
                "            fragColor.a *= alpha;\n" +
                "        }\n" +
                "        else if (texCoordInPixel.x > size.x - (edgeSize + smoothSize * 2.)){\n" +
                "            if (texCoordInPixel.x < size.x - (edgeSize + smoothSize)){\n" +
                "                alpha = 1. - (size.x - (edgeSize + smoothSize) - texCoordInPixel.x) / smoothSize;\n" +
                "            }\n" +
                "            else if (texCoordInPixel.x > size.x - smoothSize){\n" +
                "                alpha = (size.x - texCoordInPixel.x) / smoothSize;\n" +
                "            }\n" +
                "            fragColor = getColor(v_texCoord.y);\n" +
                "            fragColor.a *= alpha;\n" +
                "        }\n" +
                "        else if (texCoordInPixel.y < (edgeSize + smoothSize * 2.)){\n" +
                "            if (texCoordInPixel.y < smoothSize){\n" +
                "                alpha = texCoordInPixel.y / smoothSize;\n" +
                "            }\n" +
                "            else if (texCoordInPixel.y > edgeSize + smoothSize){\n" +
                "                alpha = 1. - (texCoordInPixel.y - edgeSize - smoothSize) / smoothSize;\n" +
                "            }\n" +
                "            fragColor = getColor(v_texCoord.y);\n" +
                "            fragColor.a *= alpha;\n" +
                "        }\n" +
                "        else if (texCoordInPixel.y > size.y - (edgeSize + smoothSize * 2.)){\n" +
                "            if (texCoordInPixel.y < size.y - (edgeSize + smoothSize)){\n" +
                "                alpha = 1. - (size.y - (edgeSize + smoothSize) - texCoordInPixel.y) / smoothSize;\n" +
                "            }\n" +
                "            else if (texCoordInPixel.y > size.y - smoothSize){\n" +
                "                alpha = (size.y - texCoordInPixel.y) / smoothSize;\n" +
                "            }\n" +
                "            fragColor = getColor(v_texCoord.y);\n" +
                "            fragColor.a *= alpha;\n" +
                "        }\n" +
                "        else\n" +
                "        {\n" +
                "            discard;\n" +
                "        }\n" +
                "        fragColor.a *= baseAlpha;\n" +
                "    }\n" +
                "}\n";
        int shaderId1 = this.renderContext.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, null);
        int shaderId2 = this.renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, null);
        this.program = this.renderContext.createProgram(shaderId1, shaderId2);
        GLES20.glDeleteShader(shaderId1);
        GLES20.glDeleteShader(shaderId2);
        // These locations are looked up once after linking and reused by every setSize call.
        this.mvpLocation = GLES20.glGetUniformLocation(this.program, "mMVPMatrix");
        this.sizeLocation = GLES20.glGetUniformLocation(this.program, "size");
        this.color0Location = GLES20.glGetUniformLocation(this.program, "color0");
        this.color1Location = GLES20.glGetUniformLocation(this.program, "color1");
        this.edgeSizeLocation = GLES20.glGetUniformLocation(this.program, "edgeSize");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alpha");
    }

    @Override
    public final void setSize(float[] color0, float[] color1, float edgeSize, float alpha) {
        ensureInitialized();
        GLES20.glUseProgram(this.program);
        // Size, colors and edge size are set only while enabled is set, and the program keeps them
        // afterwards. New arguments for them are ignored until enabled is set again.
        if (this.enabled) {
            this.enabled = false;
            float width = this.width;
            float height = this.height;
            // textureMode 0 or 3 sends (width, height) as size, and any other mode sends (height,
            // width). This swaps which length the shader treats as x and which as y.
            if (this.textureMode == 0 || this.textureMode == 3) {
                GLES20.glUniform2f(this.sizeLocation, width, height);
            } else {
                GLES20.glUniform2f(this.sizeLocation, height, width);
            }
            GLES20.glUniform4fv(this.color0Location, 1, color0, 0);
            GLES20.glUniform4fv(this.color1Location, 1, color1, 0);
            GLES20.glUniform1f(this.edgeSizeLocation, edgeSize);
        }
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, this.renderContext, false);
        // Alpha is uploaded on each call, outside the enabled check.
        GLES20.glUniform1f(this.alphaLocation, alpha);
        GLES30.glBindVertexArray(this.vertexArrayIds[0]);
        // Reads six 16-bit indices from the element buffer recorded in the vertex array, which
        // gives the quad's two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    /**
     * textureMode is passed to SizedGlShape and read back in setSize to choose the order of the
     * size uniform.
     */
    public RoundedRectShape(float width, float height, int textureMode, GLImageRenderer renderContext) {
        super(width, height, textureMode, renderContext);
    }
}
