/*
 * Draws one textured quad sized to the renderer's design width and height, with an alpha uniform,
 * compiling its shaders and uploading the quad's corners lazily on the first draw call. The
 * renderOptions.isDeepOpened() flag is read at that first call to choose between a plain fragment
 * shader and one with surface-type, RDPP and depth uniforms. The same flag later decides whether a
 * vertex array object is bound in draw and deleted in release. draw must run where a GL context is
 * current, and release deletes what the first draw created.
 */
package app.flashcard;

import android.opengl.GLES20;
import android.opengl.GLES30;

import androidx.exifinterface.media.a_2;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class TextureQuadDraw {
    public final HeartEffectConfig renderOptions;
    public final GLImageRenderer renderContext;
    /**
     * One-element arrays because glGenVertexArrays and glGenBuffers write the generated names into
     * an array; index 0 holds the only name.
     */
    public final int[] vertexArrayIds = new int[1];
    public final int[] vertexBufferIds = new int[1];
    /**
     * Set on the first draw and never cleared; release deletes GL objects only when it is true.
     */
    public boolean initialized = false;
    /**
     * Uniform locations are -1 when the linked program has no such active uniform; the three
     * deep-mode locations stay 0 when the plain shader is built.
     */
    public int alphaLocation;
    public int mvpMatrixLocation;
    public int surfaceTypeLocation;
    public int textureDepthLocation;
    public int textureLocation;
    public float designWidth;
    public float designHeight;
    public int useRDPPLocation;
    public int program;

    public TextureQuadDraw(GLImageRenderer renderContext, HeartEffectConfig renderOptions) {
        this.renderContext = renderContext;
        this.renderOptions = renderOptions;
    }

    public final void draw(float alpha, int textureDepth, GLImage image) {
        // The image is bound on every call, before the one-time setup below.
        image.bind(false);
        if (!this.initialized) {
            // Set first so the setup block runs once per instance.
            this.initialized = true;
            this.designWidth = renderContext.getDesignWidth();
            this.designHeight = renderContext.getDesignHeight();

            int vertexShader = renderContext.compileShader(GLES30.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n", null);
            int fragShader;
            if (renderOptions.isDeepOpened()) {
                fragShader = renderContext.compileShader(GLES30.GL_FRAGMENT_SHADER, "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nuniform int u_SurfaceType;\nuniform int u_useRDPP;\nuniform int u_TextureDepth;\nout vec4 fragColor;\nvoid main()\n{\n  if (u_useRDPP == 1) {\n    fragColor = (u_TextureDepth == 1) ? vec4(texture(s_TextureMap, v_texCoord).rgba) : vec4(texture(s_TextureMap, v_texCoord).rgb, 0.0);\n  } else {\n    if (u_SurfaceType == 3) {\n      vec4 color = (u_TextureDepth == 1) ? vec4(texture(s_TextureMap, v_texCoord).rgba) : vec4(texture(s_TextureMap, v_texCoord).rgb, 0.0);\n      fragColor = vec4(color.rgb*color.a, color.a);\n    } else {\n      fragColor = vec4(texture(s_TextureMap, v_texCoord).rgb, 1.0);\n    }\n  }\n  fragColor.a *= alpha;\n}\n", null);
            } else {
                fragShader = renderContext.compileShader(GLES30.GL_FRAGMENT_SHADER, "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nout vec4 fragColor;\nvoid main()\n{\n  fragColor = texture(s_TextureMap, v_texCoord);\n  fragColor.a *= alpha;\n}\n", null);
            }

            this.program = renderContext.createProgram(vertexShader, fragShader);
            // Deleting the shaders right after linking only flags them; the linked program keeps
            // working and GL frees them along with it.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragShader);
            this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "mMVPMatrix");
            this.textureLocation = GLES20.glGetUniformLocation(this.program, "s_TextureMap");
            this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alpha");
            if (renderOptions.isDeepOpened()) {
                this.surfaceTypeLocation = GLES20.glGetUniformLocation(this.program, "u_SurfaceType");
                this.useRDPPLocation = GLES20.glGetUniformLocation(this.program, "u_useRDPP");
                this.textureDepthLocation = GLES20.glGetUniformLocation(this.program, "u_TextureDepth");
            }

            // The corners are centred on the origin: with a 1080 by 1920 design size, x is plus or
            // minus 540 and y is plus or minus 960.
            float halfW = -this.designWidth / 2.0f;
            float halfH = this.designHeight / 2.0f;
            float negHalfH = -this.designHeight / 2.0f;
            float halfDW = this.designWidth / 2.0f;

            // Four xyz corners in the order top-left, bottom-left, bottom-right, top-right, which
            // the shared index buffer turns into two triangles.
            float[] quadVertices = {halfW, halfH, 0.0f, halfW, negHalfH, 0.0f, halfDW, negHalfH, 0.0f, halfDW, halfH, 0.0f};
            // A vertex array object is only used when the deep mode is off
            if (!renderOptions.isDeepOpened()) {
                // While bound, this vertex array records the attribute pointers and element buffer
                // set below, so later draws only rebind it.
                GLES30.glGenVertexArrays(1, this.vertexArrayIds, 0);
                int vaoId = this.vertexArrayIds[0];
                GLES30.glBindVertexArray(vaoId);
            }

            GLES20.glGenBuffers(1, this.vertexBufferIds, 0);
            int vboId = this.vertexBufferIds[0];
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId);

            // 48 bytes is 4 corners times 3 floats times 4 bytes; the position is rewound to 0
            // after the put so the upload reads from the first float.
            FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(quadVertices);
            ((Buffer) vertexBuffer).position(0);
            // The corners are written once.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, vertexBuffer, GLES20.GL_STATIC_DRAW);
            // Attribute 0 reads tightly packed xyz triples from offset 0 of the buffer bound at
            // that moment.
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            a_2.enableAttribAndBindTextureVbo(renderContext, 0, GLES20.GL_ARRAY_BUFFER);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderContext.getIndicesEBO());
            if (!renderOptions.isDeepOpened()) {
                // Unbinding stops later buffer and attribute calls elsewhere from changing this
                // vertex array's recorded state.
                GLES30.glBindVertexArray(0);
            }
        }

        GLES20.glUseProgram(this.program);
        a_2.setMvpMatrixUniform(this.mvpMatrixLocation, 1, 0, renderContext, false);
        a_2.bindTextureToSampler(image, 0, this.textureLocation, 0);
        GLES20.glUniform1f(this.alphaLocation, alpha);
        if (!renderOptions.isDeepOpened()) {
            GLES30.glBindVertexArray(this.vertexArrayIds[0]);
            // Six unsigned-short indices from the renderer's element buffer give the quad's two
            // triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES30.glBindVertexArray(0);
        } else {
            // In the deep shader, useRDPP 1 samples the texture keeping its alpha when
            // textureDepth is 1, or with alpha 0 otherwise; when useRDPP is 0, surface type 3 does
            // the same sampling and then multiplies rgb by alpha, and any other type writes opaque
            // rgb.
            GLES20.glUniform1i(this.surfaceTypeLocation, renderOptions.surfaceType);
            // isPaused alone decides the useRDPP branch in the shader.
            GLES20.glUniform1i(this.useRDPPLocation, renderOptions.isPaused ? 1 : 0);
            GLES20.glUniform1i(this.textureDepthLocation, textureDepth);
            // With no vertex array object in this mode, buffers and attribute pointers are set
            // again on every draw, since other GL calls between draws can change them.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferIds[0]);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            a_2.enableAttribAndBindTextureVbo(renderContext, 0, GLES20.GL_ARRAY_BUFFER);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderContext.getIndicesEBO());
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        }
    }

    public final void release() {
        // Before the first draw nothing has been created, so there is nothing to delete.
        if (this.initialized) {
            // Each name is deleted only if the current context reports it as a live object of that
            // kind.
            if (GLES20.glIsProgram(this.program)) {
                GLES20.glDeleteProgram(this.program);
            }
            int vboId = this.vertexBufferIds[0];
            if (GLES20.glIsBuffer(vboId)) {
                GLES20.glDeleteBuffers(1, this.vertexBufferIds, 0);
            }
            if (!renderOptions.isDeepOpened()) {
                int vaoId = this.vertexArrayIds[0];
                if (GLES30.glIsVertexArray(vaoId)) {
                    GLES30.glDeleteVertexArrays(1, this.vertexArrayIds, 0);
                }
            }
        }
    }
}
