/*
 * Draws an anti-aliased ring on a quad. The fragment shader measures each fragment's distance from
 * the quad centre and keeps only a band near the rim. The band is tinted by a vertical two-color
 * blend. initProgram compiles, links and caches uniform locations. setSize uploads the uniforms
 * and issues the draw.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * 圆环形状
 */
public final class RingShape extends SizedShape {
    public int mvpLocation;
    public int radiusLocation;
    public int color0Location;
    public int color1Location;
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
        // Example with radius 100 and edgeSize 10: innerRadius is 87 and outerRadius is 97.
        // Fragments below 84 are discarded, alpha ramps up from 84 to 87, stays full to 97, and
        // ramps down to 0 at 100. Anything beyond 100 is discarded, so the visible ring is
        // edgeSize + 2 * smoothSize = 16 units thick. The uniform alpha is multiplied in within
        // each band.
        String fragmentShader = "#version 320 es\n" +
                "precision mediump float;\n" +
                "in vec2 v_texCoord;\n" +
                "uniform float radius;\n" +
                "uniform vec4 color0;\n" +
                "uniform vec4 color1;\n" +
                "uniform float edgeSize;\n" +
                "uniform float alpha;\n" +
                "out vec4 fragColor;\n" +
                "const float smoothSize = 3.0; // 边缘alpha过渡大小，用于抗锯齿\n" +
                "\n" +
                "vec4 getColor(float t) {\n" +
                "    return color0 + (color1 - color0) * t;\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    float innerRadius = radius - edgeSize - smoothSize;\n" +
                "    float outerRadius = radius - smoothSize;\n" +
                "    float d = length(v_texCoord - vec2(0.5, 0.5)) * 2.0 * radius;\n" +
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
                "}\n";
        // Both shaders are compiled through the render context and deleted after linking, and the
        // linked program keeps working.
        int shaderId1 = this.renderContext.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, null);
        int shaderId2 = this.renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, null);
        this.program = this.renderContext.createProgram(shaderId1, shaderId2);
        GLES20.glDeleteShader(shaderId1);
        GLES20.glDeleteShader(shaderId2);
        this.mvpLocation = GLES20.glGetUniformLocation(this.program, "mMVPMatrix");
        this.radiusLocation = GLES20.glGetUniformLocation(this.program, "radius");
        this.color0Location = GLES20.glGetUniformLocation(this.program, "color0");
        this.color1Location = GLES20.glGetUniformLocation(this.program, "color1");
        this.edgeSizeLocation = GLES20.glGetUniformLocation(this.program, "edgeSize");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alpha");
    }

    @Override
    public final void setSize(float[] color0, float[] color1, float edgeSize, float alpha) {
        ensureInitialized();
        GLES20.glUseProgram(this.program);
        // Radius, colors and edge size are uploaded only while enabled is set, and the program
        // keeps them afterwards. New color0, color1 or edgeSize arguments have no effect until
        // enabled is set again.
        if (this.enabled) {
            this.enabled = false;
            // halfWidth becomes the radius, so the ring's outer fade ends at the middle of each
            // quad edge.
            GLES20.glUniform1f(this.radiusLocation, this.halfWidth);
            GLES20.glUniform4fv(this.color0Location, 1, color0, 0);
            GLES20.glUniform4fv(this.color1Location, 1, color1, 0);
            GLES20.glUniform1f(this.edgeSizeLocation, edgeSize);
        }
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, this.renderContext, false);
        // Alpha is uploaded on each call, independent of enabled.
        GLES20.glUniform1f(this.alphaLocation, alpha);
        GLES30.glBindVertexArray(this.vertexArrayIds[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    /**
     * The arguments go straight to SizedShape, which stores half of x as halfWidth.
     */
    public RingShape(float x, float y, int color0, GLImageRenderer renderContext) {
        super(x, y, color0, renderContext);
    }
}
