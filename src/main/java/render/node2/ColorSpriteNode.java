/*
 * Draws a single quad filled with one RGB colour, using skew as its alpha and blending it over
 * what is already drawn. The ColorDrawer made in the constructor is replaced whenever initialized
 * is set. Its program, vertex array and vertex buffer are created on the first draw after that,
 * and onRelease deletes them only if that draw has happened.
 */
package render.node2;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.gl.BaseDrawer;
import app.gl.ColorDrawer;
import app.gl.GlShaderBase;
import app.gl2.GlUtil;

/**
 * Solid-colour sprite node.
 */
public final class ColorSpriteNode extends SceneNode {

    /**
     * Read as three floats by glUniform3fv, so it needs at least three elements; the constructor
     * stores the caller's array itself.
     */
    public final float[] color;
    public final GlUtil glState;
    public ColorDrawer mesh;

    public ColorSpriteNode(BaseDrawer context,
                           GLImageRenderer renderer,
                           String name,
                           float[] color,
                           NodeProperties tap,
                           NodeProperties press,
                           NodeProperties release) {
        super(context, renderer, name, tap, press, release);
        this.color = color;
        this.mesh = new ColorDrawer(renderContext);
        glState = renderContext.getGL();
    }

    @Override
    public final void onBeforeDraw() {
        if (this.initialized) {
            this.mesh = new ColorDrawer(this.renderContext);
            this.initialized = false;
        }

        // Blending is switched on for this draw and off again at the end, so the alpha applies
        // only to this quad.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ColorDrawer mesh = this.mesh;
        float skew = this.skew;
        int[] vertexArrays = mesh.vao;
        // Upload the quad on first draw
        if (!mesh.initialized) {
            mesh.initialized = true;
            mesh.initProgram();
            GLES30.glGenVertexArrays(1, vertexArrays, 0);
            GLES30.glBindVertexArray(vertexArrays[0]);
            int[] buffers = mesh.vbo;
            GLES20.glGenBuffers(1, buffers, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
            float[] vertices = mesh.vertices;
            // The size in bytes is four per float, matching attribute 0 read as three floats per
            // vertex.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, GlShaderBase.toFloatBuffer(vertices), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(0);
            // The shared index buffer is bound while the vertex array is bound, so the vertex
            // array records it; six of its indices draw the quad as two triangles.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.renderer.getIndicesEBO());
            // Unbinding keeps later buffer binds elsewhere from changing this vertex array.
            GLES30.glBindVertexArray(0);
        }
        GLES20.glUseProgram(mesh.programId);
        GLES20.glUniform3fv(mesh.colorLocation, 1, this.color, 0);
        GLES20.glUniform1f(mesh.alphaLocation, skew);
        GLES30.glBindVertexArray(vertexArrays[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public final void onRelease() {
        if (this.mesh != null) {
            int[] vertexArrays = this.mesh.vao;
            int[] buffers = this.mesh.vbo;
            // GL objects exist only after the first draw, and each is checked with glIs* before
            // deletion; this must run with the GL context current.
            if (this.mesh.initialized) {
                if (GLES20.glIsProgram(this.mesh.programId)) {
                    GLES20.glDeleteProgram(this.mesh.programId);
                }
                if (GLES20.glIsBuffer(buffers[0])) {
                    GLES20.glDeleteBuffers(1, buffers, 0);
                }
                if (GLES30.glIsVertexArray(vertexArrays[0])) {
                    GLES30.glDeleteVertexArrays(1, vertexArrays, 0);
                }
            }
            this.mesh = null;
        }
    }
}
