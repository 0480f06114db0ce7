/*
 * Draws one image as a centered quad and changes only its alpha. The first draw compiles a
 * pass-through shader program and builds a vertex array from the quad corners plus the renderer's
 * texture coordinates and index buffer. Every draw then binds the image to unit 0 and multiplies
 * its alpha by the alpha argument. The rect, alpha, progress and matrix setters are empty, and the
 * second image argument is ignored.
 */
package app.blur2;

import static android.opengl.GLES30.*;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.gl.GlShaderBase;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import render.node2.NodeProperties;

public final class TextureDraw extends GlShaderBase implements GLRenderEffect {
    private final GLImageRenderer context;
    private final int[] vao = new int[1];
    private final int[] vbo = new int[1];
    /**
     * Taken from the first image drawn; later images of another size are drawn onto the same quad.
     */
    private float width, height;
    /**
     * Set on the first draw; until then release frees nothing.
     */
    private boolean initialized = false;

    private int program;
    private int mvpLocation;
    private int texLocation;
    private int alphaLocation;

    public TextureDraw(GLImageRenderer context) {
        this.context = context;
    }

    @Override
    public void updateRect(NodeProperties np, float textWidth, float textHeight, float textureWidth, float textureHeight) {

    }

    @Override
    public void release() {
        // Each glIs check keeps a name that was never generated or was already deleted out of the
        // delete calls.
        if (this.initialized) {
            if (glIsProgram(this.program)) {
                glDeleteProgram(this.program);
            }
            if (GLES20.glIsBuffer(this.vbo[0])) {
                GLES20.glDeleteBuffers(1, this.vbo, 0);
            }
            if (GLES30.glIsVertexArray(this.vao[0])) {
                GLES30.glDeleteVertexArrays(1, this.vao, 0);
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
    }

    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void draw(GLImage tx, GLImage bk, float alpha) {
        tx.bind(false);
        // Setup waits for the first draw because the quad size comes from the image.
        if (!this.initialized) {
            this.initialized = true;
            this.width = tx.getWidth();
            this.height = tx.getHeight();
            this.initProgram();

            float hw = width / 2;
            float hh = height / 2;
            // A 512x256 image gives corners (-256, 128), (-256, -128), (256, -128), (256, 128) in
            // pixel units around the origin.
            float[] POSITION_COORDINATE = new float[]{
                    -hw, hh, 0f, // Position 0
                    -hw, -hh, 0f, // Position 1
                    hw, -hh, 0f, // Position 2
                    hw, hh, 0f // Position 3
            };

            GLES30.glGenVertexArrays(1, this.vao, 0);
            GLES30.glBindVertexArray(this.vao[0]);
            GLES20.glGenBuffers(1, this.vbo, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vbo[0]);
            // 48 bytes: four vertices of three four-byte floats.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 3 * 4 * 4, GlShaderBase.toFloatBuffer(POSITION_COORDINATE), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(context, 0, GLES20.GL_ARRAY_BUFFER);

            // Attribute 1 takes two floats per vertex from the buffer bound to GL_ARRAY_BUFFER at
            // this point, not from vbo.
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            // Bound while the VAO is bound so the VAO records it; binding the VAO at draw time
            // brings it back.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, context.getIndicesEBO());

            GLES30.glBindVertexArray(0);
        }

        glUseProgram(this.program);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, context, false);
        androidx.exifinterface.media.a_2.bindTextureToSampler(tx, 0, this.texLocation, 0);
        // Only this per-call alpha reaches the shader, where it multiplies the sampled alpha, so
        // 0.5 turns an opaque texel into 0.5.
        glUniform1f(this.alphaLocation, alpha);

        glBindVertexArray(this.vao[0]);
        // Six unsigned-short indices make the two triangles of the quad.
        glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, 0);
        glBindVertexArray(0);
    }

    @Override
    public void initProgram() {
        final int vsh = this.context.compileShader(GL_VERTEX_SHADER,
                "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n",
                null);
        final int fsh = this.context.compileShader(GL_FRAGMENT_SHADER,
                "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nout vec4 fragColor;\nvoid main()\n{\n  fragColor = texture(s_TextureMap, v_texCoord);\n  fragColor.a *= alpha;\n}\n",
                null);
        this.program = this.context.createProgram(vsh, fsh);
        // Flagged for deletion only; the program stays linked and usable.
        glDeleteShader(vsh);
        glDeleteShader(fsh);

        this.mvpLocation = glGetUniformLocation(this.program, "mMVPMatrix");
        this.texLocation = glGetUniformLocation(this.program, "s_TextureMap");
        this.alphaLocation = glGetUniformLocation(this.program, "alpha");
    }

    @Override
    public void setMatrix(float[] mMVPMatrix, float[] mMMatrix) {
    }
}
