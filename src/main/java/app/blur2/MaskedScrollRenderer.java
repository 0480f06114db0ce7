/*
 * Draws a text image on a quad whose four vertical strips scroll up or down against each other,
 * faded by a fixed mask texture. The constructor loads the mask. The first draw whose image binds
 * does all GL setup: it reloads the mask, builds the program, looks up uniforms, and creates the
 * VAO and buffers. Every draw then uploads uniforms and draws six indices. setProgress stores the
 * offset that the next draw uploads, and release frees GL objects only if that first setup
 * happened.
 */
package app.blur2;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.gl.BaseDrawer;
import app.gl.GlShaderBase;
import render.node2.NodeProperties;
import texture.AstcTexture;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class MaskedScrollRenderer extends GlShaderBase implements GLRenderEffect {
    public int alphaLocation;

    public final AstcTexture maskTexture;
    public int maskLocation;
    public int mvpLocation;
    public final GLImageRenderer renderContext;
    public int textureLocation;
    public int programId;

    public int startsLocation;
    /**
     * Quad height, fixed at 1444 on the first draw to match the mask height rather than taken from
     * the image.
     */
    public float height;
    /**
     * Quad width, taken from the image width on the first draw.
     */
    public float width;
    /**
     * Scroll amount from setProgress, uploaded on every draw; at 0 all four strips sample the same
     * rows.
     */
    public float offset = 0;

    /**
     * Fraction of the image height covered by the 1444-unit quad, set on the first draw and
     * uploaded as ratioH.
     */
    public float ratio = 1;
    public int offsetLocation;
    public int ratioLocation;
    public final int[] vaoIds = new int[1];
    public final int[] vboIds = new int[1];

    /**
     * Set on the first draw whose image binds; it guards one-time setup, and release acts only
     * when it is true.
     */
    public boolean initialized = false;

    public MaskedScrollRenderer(GLImageRenderer renderContext, BaseDrawer drawer) {
        this.renderContext = renderContext;
        maskTexture = drawer.context.loadTexture(renderContext, "mask.astc");
        maskTexture.setSize(882, 1444);
    }

    @Override
    public final void release() {
        if (this.initialized) {
            AstcTexture spaceTexture = this.maskTexture;
            if (spaceTexture != null) {
                spaceTexture.recycle();
                spaceTexture.destroy();
            }
            if (GLES20.glIsProgram(this.programId)) {
                GLES20.glDeleteProgram(this.programId);
            }
            int[] vbo = this.vboIds;
            if (GLES20.glIsBuffer(vbo[0])) {
                GLES20.glDeleteBuffers(1, vbo, 0);
            }
            int[] vao = this.vaoIds;
            if (GLES30.glIsVertexArray(vao[0])) {
                GLES30.glDeleteVertexArrays(1, vao, 0);
            }
        }
    }

    @Override
    public final void setProgress(float progress) {
        this.offset = progress;
    }

    @Override
    public final void setAlpha(float alpha) {
    }

    @Override
    public final void setMatrix(float[] mvpMatrix, float[] texMatrix) {
    }

    @Override
    public final void updateRect(NodeProperties properties, float x, float y, float w, float h) {
    }

    @Override
    public final void initProgram() {
        AbstractGLRender glContext = this.renderContext;
        // In the fragment shader,
        // starts[1..3] split x into four strips. Strips 0 and 2 shift sampling by -offset, strips
        // 1 and 3 by +offset. An offset up to 1 wraps with fract for one full cycle; above 1 it
        // does not wrap, so the strips slide out. Output alpha is alpha times one minus the mask
        // alpha.
        int vs = glContext.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n", null);
        int ps = glContext.compileShader(GLES20.GL_FRAGMENT_SHADER, "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform sampler2D s_MaskTextureMap;\nuniform vec3 topColor;\nuniform vec3 bottomColor;\nuniform float alpha;\nuniform float starts[4];\nuniform float ratioH;\nuniform float offset;\nout vec4 fragColor;\nvoid main()\n{\n    //\u786e\u5b9a\u5f53\u524d\u50cf\u7d20\u6240\u5c5e\u7684\u533a\u5757\n    int blockId = -1;\n    if(v_texCoord.x < starts[1]) blockId = 0;\n    else if(v_texCoord.x < starts[2]) blockId = 1;\n    else if(v_texCoord.x < starts[3]) blockId = 2;\n    else blockId = 3;\n    //\u6839\u636e\u533a\u5757\u8bbe\u7f6e\u79fb\u52a8\u65b9\u5411\n    float moveDirection = (blockId == 0 || blockId == 2) ? -1.0 : 1.0;\n    float sampleY = v_texCoord.y;\n    float centerOffset = (1.0 - ratioH) * 0.5;\n    float textImageY = v_texCoord.y * ratioH + centerOffset;\n    if(offset > 1.0) sampleY = textImageY + (offset - 1.0) * moveDirection;//\u9501\u684c\u52a8\u6548\uff0c\u5404\u533a\u5757\u901a\u8fc7\u4f4d\u79fb\u79fb\u9664\n    else sampleY = fract(textImageY + offset * moveDirection);//\u7184\u9501\u52a8\u6548\uff0c\u5404\u533a\u5757\u8fdb\u884c\u4e00\u6b21\u5faa\u73af\u4f4d\u79fb\n    vec2 sampleUV = vec2(v_texCoord.x, sampleY);\n    fragColor = texture(s_TextureMap, sampleUV);\n    float featherFactor = 1.0 - texture(s_MaskTextureMap, v_texCoord).a;\n    fragColor.a *= alpha * featherFactor;\n}", null);
        // Shaders are deleted right after linking; GL keeps them alive while they stay attached to
        // the program.
        this.programId = glContext.createProgram(vs, ps);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(ps);
        this.mvpLocation = GLES20.glGetUniformLocation(this.programId, "mMVPMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "s_TextureMap");
        this.maskLocation = GLES20.glGetUniformLocation(this.programId, "s_MaskTextureMap");
        this.alphaLocation = GLES20.glGetUniformLocation(this.programId, "alpha");
        this.startsLocation = GLES20.glGetUniformLocation(this.programId, "starts");
        this.offsetLocation = GLES20.glGetUniformLocation(this.programId, "offset");
        this.ratioLocation = GLES20.glGetUniformLocation(this.programId, "ratioH");
    }

    @Override
    public final void draw(GLImage texture, GLImage image1, float alpha) {
        // If the image cannot bind, the draw is skipped, and on the first call all setup is
        // skipped too.
        if (!texture.bind(false)) {
            return;
        }
        if (!this.initialized) {
            this.initialized = true;
            this.width = texture.getWidth();
            this.height = 1444;
            if (this.maskTexture != null) {
                this.maskTexture.load(this.renderContext);
                this.maskTexture.setSize(882, 1444);
            }
            // Example: an image 2888 high gives ratio 0.5, so the shader's centerOffset is 0.25
            // and v_texCoord.y from 0 to 1 samples image rows 0.25 to 0.75, the middle half. An
            // image shorter than 1444 gives a ratio above 1 and a negative centerOffset.
            this.ratio = ((float) 1444) / texture.getHeight();
            // initProgram runs only here, so the uniform locations exist before the first uniform
            // upload below.
            initProgram();
            // With width 1080 the corners lie at x of -540 or 540 and y of -722 or 722, listed
            // top-left, bottom-left, bottom-right, top-right.
            float w = this.width;
            float h = this.height;
            // Quad centred on the origin, sized to the text image.
            float[] floatArray = {-w / 2.0f, h / 2.0f, 0.0f, -w / 2.0f, -h / 2.0f, 0.0f, w / 2.0f, -h / 2.0f, 0.0f, w / 2.0f, h / 2.0f, 0.0f};
            int[] vertexArray = this.vaoIds;
            GLES30.glGenVertexArrays(1, vertexArray, 0);
            GLES30.glBindVertexArray(vertexArray[0]);
            int[] vbo = this.vboIds;
            GLES20.glGenBuffers(1, vbo, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
            // 12 floats x 4 bytes = 48 bytes.
            int position = floatArray.length * 4;
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, position, toFloatBuffer(floatArray), GLES20.GL_STATIC_DRAW);
            // Attribute 0 reads three tightly packed floats per vertex from the position buffer
            // bound above.
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(this.renderContext, 0, GLES20.GL_ARRAY_BUFFER);
            // glVertexAttribPointer captures whatever buffer is bound to GL_ARRAY_BUFFER at the
            // moment of the call, so attribute 1 must be set after the helper call; it reads two
            // floats per vertex from offset 0 of that buffer.
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);

            // The element buffer must be bound while the VAO is still bound, so
            // the VAO records it for glDrawElements.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.renderContext.getIndicesEBO());
            // Unbinding the VAO keeps later buffer binds elsewhere from changing the state it
            // recorded.
            GLES30.glBindVertexArray(0);
        }
        this.maskTexture.image.bind(false);
        GLES20.glUseProgram(this.programId);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, this.renderContext, false);
        androidx.exifinterface.media.a_2.bindTextureToSampler(texture, 0, this.textureLocation, 0);
        int maskTextureLocation = this.maskLocation;
        androidx.exifinterface.media.a_2.bindTextureToSampler(this.maskTexture.image, 1, maskTextureLocation, 1);
        GLES20.glUniform1f(this.alphaLocation, alpha);
        GLES20.glUniform1f(this.ratioLocation, this.ratio);
        GLES20.glUniform1f(this.offsetLocation, this.offset);
        // TextWeights.weights is read from index 0 and must hold at least four floats.
        GLES20.glUniform1fv(this.startsLocation, 4, TextWeights.weights, 0);
        GLES30.glBindVertexArray(this.vaoIds[0]);
        // This draws six indices from the element
        // buffer recorded in the VAO.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }
}
