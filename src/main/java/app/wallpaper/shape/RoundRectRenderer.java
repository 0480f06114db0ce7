/*
 * Draws one rounded rectangle with 270-pixel corners and a soft edge as a two-triangle quad, using
 * a GLES 3.2 program built in initProgram. setTransform binds the program, uploads the current MVP
 * matrix and alpha on every call, and draws. Width, height and color are uploaded only while
 * enabled is set. The fragment shader scales texture coordinates by size into pixels, so width and
 * height must be in the same pixel units as the fixed corner radius.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class RoundRectRenderer extends SizedGlShape {
    public int mvpMatrixLocation;
    public int sizeLocation;
    public int colorLocation;
    public int alphaLocation;

    public RoundRectRenderer(GLImageRenderer glImageRenderer, float width, float height) {
        super(glImageRenderer, width, height);
    }

    @Override
    public void setTransform(float[] color, float alpha) {
        ensureInitialized();
        GLES20.glUseProgram(this.program);
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, this.renderContext.getMatrixManager().getMvpMatrix(), 0);
        // size and color are uploaded only on the first draw after enabled is set
        if (this.enabled) {
            this.enabled = false;
            GLES20.glUniform2f(this.sizeLocation, this.width, this.height);
            GLES20.glUniform3fv(this.colorLocation, 1, color, 0);
        }
        GLES20.glUniform1f(this.alphaLocation, alpha);
        GLES30.glBindVertexArray(this.vertexArrayIds[0]);
        // Six unsigned-short indices, which are the quad's two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void initProgram() {
        int vertexShader = this.renderContext.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}", null);
        // Each corner region is a 270 × 270 square, cut to a quarter circle around its inner
        // corner. With size (1000, 600), pixel (10, 590) falls in the x < 270, y > 330 region,
        // centered at (270, 330); its distance of about 367.7 exceeds 270, so it is discarded.
        // Straight edges fade over 3 pixels with smoothstep, and the final alpha is scaled by the
        // alpha uniform. When a side is under 540 pixels, corner regions overlap and the first
        // matching branch wins.
        int fragmentShader = this.renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, "#version 320 es\nprecision highp float;\nin vec2 v_texCoord;\nuniform vec2 size;\nuniform vec3 color;\nuniform float alpha;\nout vec4 fragColor;\nconst float smoothSize = 3.0; // 边缘alpha过渡大小，用于抗锯齿\nconst float radius = 270.0; // 圆角半径\n\nvoid drawCircle(vec2 texCoordInPixel, vec2 center){\n    float d = length(texCoordInPixel - center);\n    if (d <= radius - smoothSize){\n        fragColor = vec4(color, alpha);\n    }\n    else if (d <= radius){\n        fragColor = vec4(color, (radius - d)/ smoothSize);\n        fragColor.a *= alpha;\n    }\n    else {\n        discard;\n    }\n}\n\nvoid main()\n{\n    vec2 texCoordInPixel = v_texCoord * size;\n    // 左上\n    if (texCoordInPixel.x < radius && texCoordInPixel.y > size.y - radius){\n        drawCircle(texCoordInPixel, vec2(radius, size.y - radius));\n    }\n    // 左下\n    else if (texCoordInPixel.x < radius && texCoordInPixel.y < radius){\n        drawCircle(texCoordInPixel, vec2(radius, radius));\n    }\n    // 右上\n    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y > size.y - radius){\n        drawCircle(texCoordInPixel, vec2(size.x - radius, size.y - radius));\n    }\n    // 右下\n    else if (texCoordInPixel.x > size.x - radius && texCoordInPixel.y < radius){\n        drawCircle(texCoordInPixel, vec2(size.x - radius, radius));\n    }\n    else {\n        if (texCoordInPixel.x < smoothSize){\n            float alpha1 = smoothstep(0., smoothSize, texCoordInPixel.x);\n            fragColor = vec4(color, alpha1);\n        }\n        else if (texCoordInPixel.x > size.x - smoothSize){\n            float alpha1 = 1.0 - smoothstep(size.x - smoothSize, size.x, texCoordInPixel.x);\n            fragColor = vec4(color, alpha1);\n        }\n        else if (texCoordInPixel.y < smoothSize){\n            float alpha1 = smoothstep(0., smoothSize, texCoordInPixel.y);\n            fragColor = vec4(color, alpha1);\n        }\n        else if (texCoordInPixel.y > size.y - smoothSize){\n            float alpha1 = 1.0 - smoothstep(size.y - smoothSize, size.y, texCoordInPixel.y);\n            fragColor = vec4(color, alpha1);\n        }\n        else\n        {\n            fragColor = vec4(color, 1.);\n        }\n        fragColor.a *= alpha;\n    }\n}\n", null);
        this.program = this.renderContext.createProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // Locations are read once here and then used by every setTransform call.
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "mMVPMatrix");
        this.sizeLocation = GLES20.glGetUniformLocation(this.program, "size");
        this.colorLocation = GLES20.glGetUniformLocation(this.program, "color");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alpha");
    }
}
