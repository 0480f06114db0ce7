/*
 * Draws one textured quad through an OpenGL ES 3.2 shader program that fades the texture by an
 * alpha value. The program, vertex buffer and, outside depth mode, a vertex array object are built
 * lazily on the first draw whose texture binds, sized to that texture. The configure object's
 * depth-mode flag picks the fragment shader and the draw path. Outside depth mode the vertex array
 * holds the attribute setup; in depth mode the buffers and attributes are bound again on every
 * draw. release deletes what the first draw created, so it needs the same GL context.
 */
package app.glrender;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class EffectRenderer  extends e_2{
    public int program;
    public int uniformTexture;
    public int uniformAlpha;
    /**
     * Set on the first successful bind and never cleared, so geometry and shaders are built once
     * per instance.
     */
    public boolean initialized = false;
    /**
     * Filled only outside depth mode; in depth mode it stays 0 and release skips it.
     */
    public final int[] vaoId = new int[1];
    public final int[] vboId = new int[1];
    public int uniformMvp;
    public int uniformSurfaceType;
    public int uniformUseRdpp;
    public int uniformTextureDepth;
    public  final GLImageRenderer renderer;
    public  final EffectConfigure configure;
    /**
     * Taken from the first bound texture only; later textures of another size are drawn on the
     * same quad.
     */
    public float width;
    public float height;

    public EffectRenderer(GLImageRenderer renderer, EffectConfigure configure){
        this.renderer = renderer;
        this.configure = configure;
    }
    /**
     * A failed bind returns before any GL state changes, so no setup or draw happens for that
     * frame. effectId is used only in depth mode, where it becomes the shader's u_TextureDepth.
     */
    public final void render(float alpha, int effectId, GLImage texture){
        if (!texture.bind(false)) {
            return;
        }
        // Shaders and buffers are created lazily on the first draw
        if (!initialized) {
            // Set before setup runs, so a throw partway through setup is not retried on the next
            // draw.
            this.initialized = true;
            this.width = texture.getWidth();
            this.height = texture.getHeight();
            // The vertex shader multiplies each position by mMVPMatrix and passes the texture
            // coordinate through unchanged.
            int vertexShader = renderer.compileShader(GLES20.GL_VERTEX_SHADER,
                    "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n",
                    null);
            // In depth mode the shader writes texture rgba if u_TextureDepth is 1, else rgb with
            // alpha 0. If u_useRDPP is 0 and u_SurfaceType is 3, rgb is premultiplied by alpha;
            // for other surface types it is opaque. Both shaders multiply the final alpha by the
            // alpha uniform.
            int fragmentShader = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
                    this.configure.isDepthModeEnable() ?
                            "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nuniform int u_SurfaceType;\nuniform int u_useRDPP;\nuniform int u_TextureDepth;\nout vec4 fragColor;\nvoid main()\n{\n  if (u_useRDPP == 1) {\n    fragColor = (u_TextureDepth == 1) ? vec4(texture(s_TextureMap, v_texCoord).rgba) : vec4(texture(s_TextureMap, v_texCoord).rgb, 0.0);\n  } else {\n    if (u_SurfaceType == 3) {\n      vec4 color = (u_TextureDepth == 1) ? vec4(texture(s_TextureMap, v_texCoord).rgba) : vec4(texture(s_TextureMap, v_texCoord).rgb, 0.0);\n      fragColor = vec4(color.rgb*color.a, color.a);\n    } else {\n      fragColor = vec4(texture(s_TextureMap, v_texCoord).rgb, 1.0);\n    }\n  }\n  fragColor.a *= alpha;\n}\n" :
                            "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nout vec4 fragColor;\nvoid main()\n{\n  fragColor = texture(s_TextureMap, v_texCoord);\n  fragColor.a *= alpha;\n}\n",
                    null);
            this.program = renderer.createProgram(vertexShader, fragmentShader);
            // Once linked, the program keeps working after its shader objects are deleted, so only
            // the program handle has to be kept.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            this.uniformMvp = GLES20.glGetUniformLocation(this.program, "mMVPMatrix");
            this.uniformTexture = GLES20.glGetUniformLocation(this.program, "s_TextureMap");
            this.uniformAlpha = GLES20.glGetUniformLocation(this.program, "alpha");
            // These three locations exist only in the depth shader, so they are looked up only
            // when that shader was compiled.
            if (this.configure.isDepthModeEnable()) {
                this.uniformSurfaceType = GLES20.glGetUniformLocation(this.program, "u_SurfaceType");
                this.uniformUseRdpp = GLES20.glGetUniformLocation(this.program, "u_useRDPP");
                this.uniformTextureDepth = GLES20.glGetUniformLocation(this.program, "u_TextureDepth");
            }
            // A quad centred on the origin, one unit per texel: a 1080x2340 texture gives corners
            // at x = ±540 and y = ±1170, z = 0, in the order top-left, bottom-left, bottom-right,
            // top-right.
            float[] vertices={-width / 2.0f,height / 2.0f,0.0f, -width / 2.0f,-this.height / 2.0f,0.0f, width / 2.0f,-height / 2.0f,0.0f, width / 2.0f,height / 2.0f,0.0f};
            // The vertex array records the buffer bindings and attribute pointers set below, so
            // the non-depth draw only has to rebind it.
            if (!this.configure.isDepthModeEnable()) {
                GLES30.glGenVertexArrays(1, vaoId, 0);
                GLES30.glBindVertexArray(vaoId[0]);
            }
            GLES20.glGenBuffers(1, vboId, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId[0]);
            // Four bytes per float in native byte order, in a direct buffer as glBufferData needs:
            // 12 floats become 48 bytes.
            FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);
            // The float buffer's position was reset to 0 just above, so the upload starts at the
            // first vertex.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
            // Attribute 0 takes three floats per vertex, tightly packed, from the start of the
            // position buffer.
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false,  0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(renderer, 0, GLES20.GL_ARRAY_BUFFER);
            // Attribute 1 takes two floats from offset 0 of whatever array buffer is bound at this
            // point, so it depends on the state the preceding helper call leaves.
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,  0, 0);
            GLES20.glEnableVertexAttribArray(1);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
            // Unbinding stops later GL calls elsewhere from changing the recorded attribute state.
            if (!this.configure.isDepthModeEnable()) {
                GLES30.glBindVertexArray(0);
            }
        }
        GLES20.glUseProgram(program);
        // Matrix, texture unit 0 and alpha are set on every draw, because they can change between
        // frames while the program stays the same.
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(uniformMvp, 1, 0, renderer, false);
        androidx.exifinterface.media.a_2.bindTextureToSampler(texture, 0, uniformTexture, 0);
        GLES20.glUniform1f(uniformAlpha, alpha);
        // Six indices of unsigned shorts from the renderer's shared element buffer draw the quad
        // as two triangles.
        if (!configure.isDepthModeEnable()) {
            GLES30.glBindVertexArray(vaoId[0]);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES30.glBindVertexArray(0);
            return;
        }
        // u_TextureDepth takes effectId directly, so the shader reads texture alpha only when
        // effectId is 1.
        GLES20.glUniform1i(uniformSurfaceType, configure.surfaceType);
        GLES20.glUniform1i(uniformUseRdpp, configure.isUseDepthPostProcessing ? 1 : 0);
        GLES20.glUniform1i(uniformTextureDepth, effectId);
        // Depth mode has no vertex array, so both attributes and the element buffer are set up
        // again here, in the same order as during setup.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId[0]);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false,  0, 0);
        androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(renderer, 0, GLES20.GL_ARRAY_BUFFER);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,  0, 0);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
    }
    /**
     * Does nothing before the first draw has built resources. Each handle is checked first, so a
     * handle the context no longer recognises is not deleted.
     */
    public final void release() {
        if (this.initialized) {
            if (GLES20.glIsProgram(this.program)) {
                GLES20.glDeleteProgram(this.program);
            }
            if (GLES20.glIsBuffer(this.vboId[0])) {
                GLES20.glDeleteBuffers(1, this.vboId, 0);
            }
            if (!this.configure.isDepthModeEnable()) {
                if (GLES30.glIsVertexArray(this.vaoId[0])) {
                    GLES30.glDeleteVertexArrays(1, this.vaoId, 0);
                }
            }
        }
    }
}
