/*
 * Draws a filled circle with an outline on a quad. The vertex shader places the quad with
 * mMVPMatrix. The fragment shader chooses fill, outline, fade or discard by each fragment's
 * distance from the quad centre. initProgram compiles and links both shaders and caches every
 * uniform location. draw ensures the shape is initialized and uploads radius, colors and edge size
 * only while enabled is set. It then uploads the per-call alpha and draws.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * 圆形，支持填充色和边框色
 */
public final class OutlinedCircleShape extends SizedShape {
    /**
     * initProgram caches these uniform locations. glGetUniformLocation returns -1 for a name that
     * is not active in the linked program, and GL ignores uploads to -1.
     */
    public int mvpLocation;
    public int radiusLocation;
    public int fillColor0Location;
    public int fillColor1Location;
    public int outlineColor0Location;
    public int outlineColor1Location;
    public int edgeSizeLocation;
    public int alphaLocation;

    @Override
    public final void initProgram() {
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
        // d is 0 at the centre and equals radius at the middle of each quad edge, because
        // length(uv - 0.5) is 0.5 there and 0.5 * 2 * radius = radius. main declares its own
        // edgeSize of 0. With radius 100 that gives: fill up to 94, outline fading in from 94 to
        // 97, outline fading out from 97 to 100, and discard beyond 100. Colors blend by
        // v_texCoord.y, so y=0 gives the first color and y=1 the second.
        String fragmentShader = "#version 320 es\n" +
                "precision mediump float;\n" +
                "in vec2 v_texCoord;\n" +
                "uniform float radius;\n" +
                "uniform vec4 fillColor0;\n" +
                "uniform vec4 fillColor1;\n" +
                "uniform vec4 outlineColor0;\n" +
                "uniform vec4 outlineColor1;\n" +
                "uniform float edgeSize;\n" +
                "uniform float alpha;\n" +
                "out vec4 fragColor;\n" +
                "const float smoothSize = 3.0; // 边缘alpha过渡大小，用于抗锯齿\n" +
                "\n" +
                "vec4 getFillColor(float t) {\n" +
                "    return fillColor0 + (fillColor1 - fillColor0) * t;\n" +
                "}\n" +
                "\n" +
                "vec4 getOutlineColor(float t) {\n" +
                "    return outlineColor0 + (outlineColor1 - outlineColor0) * t;\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    float edgeSize = 0.;\n" +
                "    float d = length(v_texCoord - vec2(0.5, 0.5)) * 2.0 * radius;\n" +
                "    if (d <= radius - (edgeSize + 2. * smoothSize)){\n" +
                "        fragColor = getFillColor(v_texCoord.y);\n" +
                "    }\n" +
                "    else if (d <= radius - (edgeSize + smoothSize)){\n" +
                "        fragColor = getOutlineColor(v_texCoord.y);\n" +
                "        fragColor.a = fragColor.a * (1.0 - (radius - edgeSize - smoothSize - d) / smoothSize);\n" +
                "    }\n" +
                "    else if (d <= radius - smoothSize){\n" +
                "        fragColor = getOutlineColor(v_texCoord.y);\n" +
                "    }\n" +
                "    else if (d <= radius){\n" +
                "        fragColor = getOutlineColor(v_texCoord.y);\n" +
                "        fragColor.a = fragColor.a * ((radius - d) / smoothSize);\n" +
                "    }\n" +
                "    else {\n" +
                "        discard;\n" +
                "    }\n" +
                "    fragColor.a = fragColor.a * alpha;\n" +
                "}\n";
        int shaderId1 = this.renderContext.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, null);
        int shaderId2 = this.renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, null);
        this.program = this.renderContext.createProgram(shaderId1, shaderId2);
        // The shaders can be deleted once they are linked, because the program keeps using them.
        GLES20.glDeleteShader(shaderId1);
        GLES20.glDeleteShader(shaderId2);
        this.mvpLocation = GLES20.glGetUniformLocation(this.program, "mMVPMatrix");
        this.radiusLocation = GLES20.glGetUniformLocation(this.program, "radius");
        this.fillColor0Location = GLES20.glGetUniformLocation(this.program, "fillColor0");
        this.fillColor1Location = GLES20.glGetUniformLocation(this.program, "fillColor1");
        this.outlineColor0Location = GLES20.glGetUniformLocation(this.program, "outlineColor0");
        this.outlineColor1Location = GLES20.glGetUniformLocation(this.program, "outlineColor1");
        this.edgeSizeLocation = GLES20.glGetUniformLocation(this.program, "edgeSize");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alpha");
    }

    @Override
    public final void draw(float[] fillColor0, float[] fillColor1, float[] outlineColor0, float[] outlineColor1, float edgeSize, float alpha) {
        ensureInitialized();
        GLES20.glUseProgram(this.program);
        // enabled works as a dirty flag. These uniforms persist in the program, so they are set
        // once and kept until something sets enabled again.
        if (this.enabled) {
            this.enabled = false;
            // The radius uniform is halfWidth, so a width of 200 gives a shader radius of 100.
            GLES20.glUniform1f(this.radiusLocation, this.halfWidth);
            GLES20.glUniform4fv(this.fillColor0Location, 1, fillColor0, 0);
            GLES20.glUniform4fv(this.fillColor1Location, 1, fillColor1, 0);
            GLES20.glUniform4fv(this.outlineColor0Location, 1, outlineColor0, 0);
            GLES20.glUniform4fv(this.outlineColor1Location, 1, outlineColor1, 0);
            GLES20.glUniform1f(this.edgeSizeLocation, edgeSize);
        }
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, this.renderContext, false);
        // Alpha is uploaded on every call, outside the enabled check, so it can differ each frame.
        GLES20.glUniform1f(this.alphaLocation, alpha);
        GLES30.glBindVertexArray(this.vertexArrayIds[0]);
        // Six indices draw the two triangles of the quad held in vertexArrayIds.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    public OutlinedCircleShape(GLImageRenderer renderContext, float width, float height) {
        super(renderContext, width, height);
    }
}
