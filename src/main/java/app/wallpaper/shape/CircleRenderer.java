/*
 * Draws one filled circle with a soft edge as a two-triangle quad, using a GLES 3.2 program built
 * in initProgram. Each setTransform call runs ensureInitialized, binds the program, uploads the
 * current MVP matrix and alpha, and draws. Radius (from halfWidth) and color are uploaded only
 * when enabled is set, and otherwise stay in the program. The fragment shader turns texture
 * coordinates into a distance from the quad center and discards fragments beyond the radius.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class CircleRenderer extends SizedShape {
    public int mvpMatrixLocation;
    public int radiusLocation;
    public int colorLocation;
    public int alphaLocation;

    public CircleRenderer(GLImageRenderer glImageRenderer, float width, float height) {
        super(glImageRenderer, width, height);
    }

    @Override
    public void setTransform(float[] color, float alpha) {
        ensureInitialized();
        GLES20.glUseProgram(this.program);
        // The MVP matrix is read from the matrix manager on every call, so movement takes effect
        // without setting enabled again.
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, this.renderContext.getMatrixManager().getMvpMatrix(), 0);
        // radius and color are uploaded only on the first draw after enabled is set
        if (this.enabled) {
            this.enabled = false;
            // Uniform values stay stored in the program between draws, so skipping this keeps the
            // last radius and color. A color passed while enabled is clear is ignored.
            GLES20.glUniform1f(this.radiusLocation, this.halfWidth);
            GLES20.glUniform3fv(this.colorLocation, 1, color, 0);
        }
        GLES20.glUniform1f(this.alphaLocation, alpha);
        GLES30.glBindVertexArray(this.vertexArrayIds[0]);
        // Six unsigned-short indices from the bound vertex array's element buffer, which are the
        // quad's two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void initProgram() {
        int vertexShader = this.renderContext.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}", null);
        // Texture distance from (0.5, 0.5) is scaled by 2 × radius, so the midpoints of the quad's
        // edges land at d = radius. With radius 100, d ≤ 97 gets full alpha, d = 99 gets one third
        // of alpha, and d > 100 is discarded, giving a 3-pixel fade.
        int fragmentShader = this.renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform float radius;\nuniform vec3 color;\nuniform float alpha;\nout vec4 fragColor;\nconst float smoothSize = 3.0; // 边缘alpha过渡大小，用于抗锯齿\nvoid main()\n{\n    float d = length(v_texCoord - vec2(0.5, 0.5)) * 2.0 * radius;\n    if (d <= radius - smoothSize){\n        fragColor = vec4(color, alpha);\n    }\n    else if (d <= radius){\n        float smoothAlpha = ((radius - d)/ smoothSize) * alpha;\n        fragColor = vec4(color, smoothAlpha);\n    }\n    else {\n        discard;\n    }\n}", null);
        this.program = this.renderContext.createProgram(vertexShader, fragmentShader);
        // Deleting the shaders after linking only flags them, and the linked program keeps
        // working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "mMVPMatrix");
        this.radiusLocation = GLES20.glGetUniformLocation(this.program, "radius");
        this.colorLocation = GLES20.glGetUniformLocation(this.program, "color");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alpha");
    }
}
