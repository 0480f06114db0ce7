/*
 * Holds the shader program and uniform locations used to draw the subject layer with a separate
 * alpha mask, plus the vertex array and buffer names that StickerContentNode fills in and later
 * deletes. initProgram compiles and links both shaders through the renderer and caches every
 * uniform location, so it needs a current GL context.
 */
package app.scene.render;

import android.opengl.GLES20;

import app.gl.GlShaderBase;
import app.sticker.StickerRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class MaskBlendProgram extends GlShaderBase {
    public float designHeight;
    public float designWidth;
    public int hasMaskLocation;
    public int maskLocation;
    public int mvpLocation;
    public final GLImageRenderer renderer;
    public int program;
    public int textureLocation;
    /**
     * Set by StickerContentNode before it builds the quad, and checked by its releaseGpu before
     * the program and buffers are deleted.
     */
    public boolean uploaded = false;
    public final int[] vaoIds = new int[1];
    public final int[] vboIds = new int[1];

    public MaskBlendProgram(StickerRender r) {
        renderer = r;
    }

    @Override
    public final void initProgram() {
        GLImageRenderer gLImageRenderer = renderer;
        int compileShader = gLImageRenderer.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n", null);
        // The fragment shader outputs premultiplied color; with u_HasMask equal to 1 the alpha
        // comes from the mask's red channel instead of the texture's own alpha.
        int compileShader2 = gLImageRenderer.compileShader(GLES20.GL_FRAGMENT_SHADER, "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nout vec4 fragColor;\nuniform sampler2D s_TextureMap;\nuniform sampler2D s_MaskMap;\nuniform int u_HasMask;\nvoid main() {\nvec4 color = texture(s_TextureMap, v_texCoord);\nfloat alpha = color.a;\nif (u_HasMask == 1) {\n    alpha = texture(s_MaskMap, v_texCoord).r;\n}\nfragColor = vec4(color.rgb * alpha, alpha);\n}", null);
        int createProgram = gLImageRenderer.createProgram(compileShader, compileShader2);
        program = createProgram;
        // The linked program keeps the shaders attached, so the shader objects can be flagged for
        // deletion at once.
        GLES20.glDeleteShader(compileShader);
        GLES20.glDeleteShader(compileShader2);
        mvpLocation = GLES20.glGetUniformLocation(createProgram, "mMVPMatrix");
        textureLocation = GLES20.glGetUniformLocation(program, "s_TextureMap");
        maskLocation = GLES20.glGetUniformLocation(program, "s_MaskMap");
        hasMaskLocation = GLES20.glGetUniformLocation(program, "u_HasMask");
    }

}
