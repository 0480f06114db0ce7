/*
 * Compiles one of two textured-quad shader programs and draws quads with it through three methods
 * that differ in input type and extra uniforms. Mode 2 builds a program that samples an external
 * OES texture and transforms texture coordinates by uTexMatrix; every other mode builds a plain
 * sampler2D program without that matrix. Each draw uses the program and passes the mMVPMatrix
 * location and the renderer to the same static helper. It points s_TextureMap at texture unit 0,
 * reads positions from a buffer owned by the texture or image, and reads texture coordinates and
 * indices from buffers shared by the GLImageRenderer. The no-argument constructor leaves program
 * null, so draw and drawWithParams then do nothing and drawImage returns false.
 */
package app.glrender;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;

public final class TextureDrawer {

    /**
     * Null when built with the no-argument constructor; each draw method checks it before touching
     * GL.
     */
    public ShaderProgram program;

    public GLImageRenderer context;

    public GlUtil gl;

    /**
     * Both branches set context and gl, then compile a vertex and a fragment shader and link them;
     * only the shader sources differ between mode 2 and all other modes.
     */
    public TextureDrawer(GLImageRenderer context, int mode) {
        switch (mode) {
            case 2: {
                // Samples an external OES texture through a texture transform matrix
                this.context = context;
                this.gl = context.getGL();
                // a_texCoord is a vec4 here so the 4×4 uTexMatrix can multiply it; when the buffer
                // supplies only 2 components GL fills z with 0 and w with 1, so a translation in
                // the matrix still applies, e.g. a matrix that flips v maps (0, 0) to (0, 1).
                int vLoadShader = context.compileShader(GLES20.GL_VERTEX_SHADER,
                        "attribute vec4 a_position;   \n"
                                + "attribute vec4 a_texCoord;   \n"
                                + "uniform mat4 mMVPMatrix;   \n"
                                + "uniform mat4 uTexMatrix;   \n"
                                + "varying vec2 v_texCoord;                       \n"
                                + "void main()                                \n"
                                + "{                                          \n"
                                + "   gl_Position = mMVPMatrix*a_position;               \n"
                                + "   v_texCoord = (uTexMatrix*a_texCoord).xy;                \n"
                                + "}                                          \n", null);
                // samplerExternalOES needs the GL_OES_EGL_image_external extension line, and the
                // texture sampled through it must be bound as an external texture rather than
                // GL_TEXTURE_2D.
                int fLoadShader = context.compileShader(GLES20.GL_FRAGMENT_SHADER,
                        "#extension GL_OES_EGL_image_external : require                                     \n" +
                                "precision mediump float;                            \n" +
                                "varying vec2 v_texCoord;                                 \n" +
                                "uniform samplerExternalOES s_TextureMap;                     \n" +
                                "void main()                                         \n" +
                                "{                                                   \n" +
                                "  gl_FragColor = texture2D(s_TextureMap, v_texCoord);     \n" +
                                "}                                                   \n", null);
                this.program = context.newProgram(vLoadShader, fLoadShader);
                return;
            }
            default: {
                this.context = context;
                this.gl = context.getGL();
                // Texture coordinates pass through unchanged, so this program declares no
                // uTexMatrix.
                int vLoadShader = context.compileShader(GLES20.GL_VERTEX_SHADER,
                        "attribute vec4 a_position;   \n"
                                + "attribute vec2 a_texCoord;   \n"
                                + "uniform mat4 mMVPMatrix;   \n"
                                + "varying vec2 v_texCoord;                       \n"
                                + "void main()                                \n"
                                + "{                                          \n"
                                + "   gl_Position = mMVPMatrix*a_position;               \n"
                                +
                                "   v_texCoord = a_texCoord;                \n" +
                                "}                                          \n", null);
                int fLoadShader = context.compileShader(GLES20.GL_FRAGMENT_SHADER,
                        "precision mediump float;                            \n" +
                                "varying vec2 v_texCoord;                                 \n" +
                                "uniform sampler2D s_TextureMap;                     \n" +
                                "void main()                                         \n" +
                                "{                                                   \n" +
                                "  gl_FragColor = texture2D(s_TextureMap, v_texCoord);     \n" +
                                "}                                                   \n", null);
                this.program = context.newProgram(vLoadShader, fLoadShader);
                return;
            }
        }
    }

    public TextureDrawer() {
    }

    /**
     * Draws the texture's quad once; when program is null it returns without drawing or reporting
     * anything.
     */
    public void draw(mediaplayer.GLImage texture, float[] texMatrix) {
        GLImageRenderer context = this.context;
        ShaderProgram program = this.program;
        if (program == null) {
        } else {
            program.use();
            texture.setup();
            androidx.exifinterface.media.a_2.setMvpMatrixUniform(program.getUniformLocation("mMVPMatrix"), 1, 0,
                    context, false);
            // texMatrix must hold at least 16 floats from offset 0, read as one column-major 4×4
            // matrix since transpose is false.
            GLES20.glUniformMatrix4fv(program.getUniformLocation("uTexMatrix"), 1, false, texMatrix, 0);
            int textureLocation = program.getUniformLocation("s_TextureMap");
            texture.bindTexture();
            // Sampler s_TextureMap reads texture unit 0, so bindTexture must leave the texture
            // bound on that unit for the draw to sample it.
            GLES20.glUniform1i(textureLocation, 0);
            int positionLocation = program.getAttributeLocation("a_position");
            // Positions come from the texture's own buffer at 3 floats per vertex, while texture
            // coordinates come from the renderer's shared buffer at 2 floats per vertex, so both
            // buffers must list the corners in the same order.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texture.bufferId);
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(positionLocation);
            int texCoordLocation = program.getAttributeLocation("a_texCoord");
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, context.getTextureVBO());
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, context.getIndicesEBO());
            // This issues 6 indices as GL_TRIANGLES with GL_UNSIGNED_SHORT indices,
            // which draws two triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        }
    }

    /**
     * Follows the same steps as draw, plus a 180-degree rotate on the matrix manager and extra
     * uniforms: alpha, u_IsConcat when the program declares it, and u_isNeedSRGBToP3.
     */
    public void drawWithParams(mediaplayer.GLImage texture, float[] texMatrix, float
            alpha, int colorSpace, boolean isConcat) {
        GLImageRenderer context = this.context;
        ShaderProgram program = this.program;
        if (program == null) {
        } else {
            program.use();
            texture.setup();
            // pushMatrix here and popMatrix after the draw bracket the rotate, so the matrix
            // manager is left as it was found when this method returns.
            context.getMatrixManager().pushMatrix();
            context.getMatrixManager().rotate(180.0F, 1.0F, 0.0F);
            androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.program.getUniformLocation("mMVPMatrix"), 1, 0,
                    context, false);
            GLES20.glUniformMatrix4fv(this.program.getUniformLocation("uTexMatrix"), 1, false, texMatrix,
                    0);
            GLES20.glUniform1f(this.program.getUniformLocation("alpha"), alpha);
            if (this.program.hasUniform("u_IsConcat")) {
                GLES20.glUniform1i(this.program.getUniformLocation("u_IsConcat"),
                        isConcat ? 1 : 0);
            }

            int colorSpaceType = com.torviria.core.utils.f_2.colorSpaceType(colorSpace);
            // The ternary covers the whole && chain, so the flag is 1 only when wide color gamut
            // is enabled, video sRGB-to-P3 is enabled and colorSpaceType is 1; e.g. colorSpaceType
            // 0 with both switches on still gives 0.
            int needSRGBToP3 = context.isWideColorGamutEnabled() && context.isVideoSRGBToP3Enable() &&
                    colorSpaceType == 1 ? 1 : 0;
            GLES20.glUniform1i(this.program.getUniformLocation("u_isNeedSRGBToP3"), needSRGBToP3);
            int textureLocation = this.program.getUniformLocation("s_TextureMap");
            texture.bindTexture();
            GLES20.glUniform1i(textureLocation, 0);
            int positionLocation = this.program.getAttributeLocation("a_position");
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texture.bufferId);
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(positionLocation);
            int texCoordLocation = this.program.getAttributeLocation("a_texCoord");
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, context.getTextureVBO());
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, context.getIndicesEBO());
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
            context.getMatrixManager().popMatrix();
        }
    }

    /**
     * Returns false after logging when program is null or image.bind() fails; otherwise it issues
     * the draw and returns true without checking GL errors.
     */
    public boolean drawImage(GLImage image) {
        GLImageRenderer context = this.context;
        GlUtil gl = this.gl;
        ShaderProgram program = this.program;
        if (program == null) {
            WallpaperUtils.logVLogDebug("GLImageDraw", "mProgram == null");
            return false;
        } else {
            program.use();
            // bind runs after program.use but before any uniform or buffer setup, so a failed bind
            // leaves the program in use and draws nothing.
            if (!image.bind()) {
                WallpaperUtils.logVLogDebug("GLImageDraw", "image bind fail");
                return false;
            } else {
                androidx.exifinterface.media.a_2.setMvpMatrixUniform(program.getUniformLocation("mMVPMatrix"), 1, 0,
                        context, false);
                androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(image, 0, gl,
                        program.getUniformLocation("s_TextureMap"), 0);
                int positionLocation = program.getAttributeLocation("a_position");
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, image.mVerticesVBOId);
                GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(positionLocation);
                int texCoordLocation = program.getAttributeLocation("a_texCoord");
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, context.getTextureVBO());
                GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(texCoordLocation);
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, context.getIndicesEBO());
                // The shared index buffer is read as 16-bit values here, so it must hold at least
                // 6 unsigned shorts (12 bytes).
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                return true;
            }
        }
    }
}
