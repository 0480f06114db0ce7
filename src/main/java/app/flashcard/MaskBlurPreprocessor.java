/*
 * Builds a blurred, alpha-only mask from a layer texture and later binds it for effect shaders.
 * prepare saves the caller's framebuffer and viewport, then draws a full-screen quad twice through
 * one blur program: from the source into a horizontal target, then from that target into a
 * vertical one. It restores the saved state and keeps the vertical target's texture. The fields
 * ready and maskTexture are the shared state: prepare sets them, release clears them and bindMask
 * reads them. Every call needs the GL context current on the calling thread.
 */
package app.flashcard;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.gl2.NativeFloatBuffer;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;

import postprocessing.RenderTarget;

/**
 * Makes the soft mask a flash-card effect is limited to: prepare blurs the alpha of a layer's
 * texture once, at a quarter of its size, with a separable 9-tap Gaussian into a texture of its
 * own; bindMask then hands that texture to an effect program as uMaskTex on texture unit 3. Until
 * prepare has run, ready is false and bindMask binds nothing.
 */
public final class MaskBlurPreprocessor {
    private static final int MASK_TEXTURE_UNIT = 3;
    private static final String VERTEX_SHADER = "attribute vec2 a_position;\nvarying vec2 v_texCoord;\n"
            + "void main() {\n    v_texCoord = a_position * 0.5 + 0.5;\n    gl_Position = vec4(a_position, 0.0, 1.0);\n}\n";
    /**
     * The five weights cover the centre tap once and taps 1 to 4 on both sides, so they sum to
     * 0.227027 + 2 × 0.3864862 ≈ 1.0 and a fully opaque area stays at alpha 1. The blurred alpha
     * is written to all four channels.
     */
    private static final String BLUR_SHADER = "precision mediump float;\nvarying vec2 v_texCoord;\n"
            + "uniform sampler2D s_Source;\nuniform vec2 u_Step;\n"
            + "void main() {\n"
            + "    float w[5];\n    w[0] = 0.227027; w[1] = 0.1945946; w[2] = 0.1216216; w[3] = 0.054054; w[4] = 0.016216;\n"
            + "    float a = texture2D(s_Source, v_texCoord).a * w[0];\n"
            + "    for (int i = 1; i < 5; i++) {\n"
            + "        a += texture2D(s_Source, v_texCoord + u_Step * float(i)).a * w[i];\n"
            + "        a += texture2D(s_Source, v_texCoord - u_Step * float(i)).a * w[i];\n"
            + "    }\n"
            + "    gl_FragColor = vec4(a, a, a, a);\n"
            + "}\n";

    public final GLImageRenderer renderer;
    public boolean ready;
    public int maskTexture;
    public int maskWidth;
    public int maskHeight;

    public MaskBlurPreprocessor(GLImageRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Blurs the alpha of sourceTexture (width x height) into the mask. The caller's framebuffer
     * and viewport are restored afterwards. Sizes of 0 or less leave the mask unprepared.
     */
    public void prepare(GLImageRenderer context, int sourceTexture, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Drops any earlier mask and clears ready first, so a repeated prepare replaces the old
        // texture rather than keeping it.
        release();
        // Quarter size with a floor of 1: a 1080 x 2340 layer gives a 270 x 585 mask, and a width
        // of 3 gives 3 / 4 = 0, which is raised to 1.
        maskWidth = Math.max(1, width / 4);
        maskHeight = Math.max(1, height / 4);
        int[] oldFramebuffer = new int[1];
        int[] oldViewport = new int[4];
        // Saved so the two passes can change the framebuffer and viewport freely; both are put
        // back before returning.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFramebuffer, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldViewport, 0);

        RenderTarget horizontal = new RenderTarget(maskWidth, maskHeight);
        RenderTarget vertical = new RenderTarget(maskWidth, maskHeight);

        int vertexShader = context.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
        int fragmentShader = context.compileShader(GLES20.GL_FRAGMENT_SHADER, BLUR_SHADER, null);
        int program = context.createProgram(vertexShader, fragmentShader);
        int quad = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, quad);
        GlUtil.uploadBufferData(new NativeFloatBuffer(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f}));

        GLES20.glViewport(0, 0, maskWidth, maskHeight);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "a_position");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, 0);
        // The sampler reads unit 0, which is why unit 0 is made active before the texture binds
        // below.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "s_Source"), 0);
        int step = GLES20.glGetUniformLocation(program, "u_Step");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Horizontal pass from the source into the first target, vertical pass into the second.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, horizontal.framebufferId[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
        // One step is one mask texel even though this pass reads the full-size source. At a mask
        // width of 270 the step is 1/270, so the four taps on each side reach 4/270 of the width,
        // about 16 pixels of a 1080-wide source.
        GLES20.glUniform2f(step, 1.0f / maskWidth, 0.0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, vertical.framebufferId[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, horizontal.textureId[0]);
        GLES20.glUniform2f(step, 0.0f, 1.0f / maskHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);

        // Only the second target is kept as the mask.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFramebuffer[0]);
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glDeleteBuffers(1, new int[]{quad}, 0);
        GLES20.glDeleteProgram(program);
        horizontal.release();
        // Only the vertical target's framebuffer is deleted, so the texture it drew into survives
        // and becomes the mask this object owns.
        GLES20.glDeleteFramebuffers(1, vertical.framebufferId, 0);
        maskTexture = vertical.textureId[0];
        ready = true;
    }

    /** Binds the mask to uMaskTex of program, when the program declares it and the mask exists. */
    public void bindMask(ShaderProgram program) {
        // With no mask yet, or a program without the uniform, nothing is bound and the texture
        // units stay as they were.
        if (!ready || !program.hasUniform("uMaskTex")) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + MASK_TEXTURE_UNIT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        // The program must already be in use, because glUniform1i sets the uniform of the current
        // program.
        GLES20.glUniform1i(program.getUniformLocation("uMaskTex"), MASK_TEXTURE_UNIT);
        // Makes unit 0 active again so that texture binds after this call go to unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** Same as bindMask. */
    public void applyUniforms(ShaderProgram program) {
        bindMask(program);
    }

    public void release() {
        // Deletes the texture only when one exists; a second call only clears ready again.
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = 0;
        }
        ready = false;
    }
}
