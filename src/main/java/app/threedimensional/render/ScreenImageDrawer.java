/*
 * Every field is final and set in the constructor. The constructor builds a TextureDrawer in mode
 * 0, keeps only its program, and uploads a width × height quad into a new array buffer. A size
 * change therefore needs a new instance rather than an update. The constructor leaves the
 * array-buffer binding at 0.
 */
package app.threedimensional.render;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.gl2.NativeFloatBuffer;
import app.glrender.TextureDrawer;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;

/**
 * What ThreeDimensionalRender needs to draw one 2D texture over the whole surface: the renderer
 * whose matrices and shared texture-coordinate and index buffers are used, the plain sampler2D
 * program (a_position, a_texCoord, mMVPMatrix, s_TextureMap) and a vertex buffer holding a quad of
 * the given size centred on the origin. ThreeDimensionalRender issues the draw itself. Built on
 * the GL thread, whenever the surface size changes.
 */
public final class ScreenImageDrawer {
    public final GLImageRenderer renderer;
    public final ShaderProgram program;
    public final int vertexBuffer;
    public final int width;
    public final int height;

    public ScreenImageDrawer(GLImageRenderer renderer, int width, int height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
        // Mode 0 of TextureDrawer is the plain 2D texture program.
        this.program = new TextureDrawer(renderer, 0).program;
        // Same vertex order as the renderer's texture coordinates and indices: top-left,
        // bottom-left, bottom-right, top-right.
        float left = -width / 2.0f;
        float right = width / 2.0f;
        float top = height / 2.0f;
        float bottom = -height / 2.0f;
        // For a 1080 × 2400 surface, the corners are (−540, 1200), (−540, −1200), (540, −1200) and
        // (540, 1200), each with z 0.
        float[] vertices = {left, top, 0.0f, left, bottom, 0.0f, right, bottom, 0.0f, right, top, 0.0f};
        // Nothing in this class deletes the buffer; its user keeps that duty.
        this.vertexBuffer = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        GlUtil.uploadBufferData(new NativeFloatBuffer(vertices));
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }
}
