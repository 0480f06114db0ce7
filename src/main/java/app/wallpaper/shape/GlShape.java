/*
 * Builds and owns the GL objects for one quad of the given width and height, centered on the
 * origin, which subclasses draw with their own shader. The first ensureInitialized call gets the
 * program from initProgram. It then uploads corner positions and a texture-coordinate layout
 * chosen by textureMode into a vertex array, which also records the renderer's index buffer. draw,
 * setSize and setTransform are empty here, and release frees what initialization made.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;
import app.gl.GlShaderBase;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public abstract class GlShape extends GlShaderBase {
    public final GLImageRenderer renderContext;
    public final float width;
    public final float height;
    /**
     * 0 from the three-argument constructor; 1 and 2 have their own layouts, and any other value
     * takes the last branch of ensureInitialized.
     */
    public final int textureMode;
    public int program;
    /**
     * One-element arrays because glGen and glDelete pass object names through an int array and
     * offset.
     */
    public final int[] vertexArrayIds = new int[1];
    public final int[] positionBufferIds = new int[1];
    public final int[] texCoordBufferIds = new int[1];
    public boolean initialized = false;

    public GlShape(GLImageRenderer renderContext, float width, float height) {
        textureMode = 0;
        this.renderContext = renderContext;
        this.width = width;
        this.height = height;
    }

    public GlShape(float width, float height, int textureMode, GLImageRenderer renderContext) {
        this.renderContext = renderContext;
        this.width = width;
        this.height = height;
        this.textureMode = textureMode;
    }

    public void setSize(float[] positions, float[] textureCoords, float width, float height) {
    }

    public final void ensureInitialized() {
        float[] texCoordArr;
        if (initialized) return;
        // Set before any GL work, so a later call returns at once even if a step below threw part
        // way.
        initialized = true;
        initProgram();
        float halfWidth = this.width / 2.f;
        float halfHeight = this.height / 2.f;
        // Corners run bottom-left, top-left, top-right, bottom-right; a width of 400 gives x
        // values of -200 and 200.
        float[] vertexPosArr = new float[]{
                -halfWidth, -halfHeight, 0.0f,
                -halfWidth, halfHeight, 0.0f,
                halfWidth, halfHeight, 0.0f,
                halfWidth, -halfHeight, 0.0f,
        };
        // textureMode selects how texture coordinates map onto the quad corners
        if (textureMode == 0) {
            // u follows x and v follows y, so bottom-left samples (0,0) and top-right samples
            // (1,1).
            texCoordArr = new float[]{
                    0.0f, 0.0f,
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    1.0f, 0.0f
            };
        } else if (textureMode == 1) {
            // Axes swapped: u follows y and v follows x.
            texCoordArr = new float[]{
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    1.0f, 1.0f,
                    0.0f, 1.0f
            };
        } else if (textureMode == 2) {
            // u follows y and v runs against x, so the bottom-right corner gets (0,0).
            texCoordArr = new float[]{
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    1.0f, 0.0f,
                    0.0f, 0.0f
            };
        } else {
            // u follows x but v is flipped, so the top-left corner gets (0,0).
            texCoordArr = new float[]{
                    0.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f,
                    1.0f, 1.0f
            };
        }
        GLES30.glGenVertexArrays(1, vertexArrayIds, 0);
        GLES30.glBindVertexArray(vertexArrayIds[0]);
        GLES20.glGenBuffers(1, positionBufferIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, positionBufferIds[0]);
        // Four corners of three floats is 48 bytes; attribute 0 reads them as tightly packed
        // triples, matching layout location 0 in the shaders.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 12 * Float.BYTES, toFloatBuffer(vertexPosArr), GLES20.GL_STATIC_DRAW);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glGenBuffers(1, texCoordBufferIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBufferIds[0]);
        // Eight floats, 32 bytes, read by attribute 1 as pairs.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoordArr.length * Float.BYTES, toFloatBuffer(texCoordArr), GLES20.GL_STATIC_DRAW);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(1);
        // Bound while the vertex array is still bound, so the index buffer becomes part of its
        // state and a later draw needs only the vertex array bind.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderContext.getIndicesEBO());
        GLES30.glBindVertexArray(0);
    }

    public void draw(float[] fillColor0, float[] fillColor1, float[] outlineColor0, float[] outlineColor1, float edgeSize, float a) {
    }

    public void setTransform(float[] m, float a) {
    }

    /**
     * Needs the GL context current on the calling thread; the glIs checks skip names that are zero
     * or already freed. initialized stays true afterwards, so ensureInitialized will not rebuild.
     */
    public final void release() {
        if (initialized) {
            if (GLES20.glIsProgram(program)) {
                GLES20.glDeleteProgram(program);
            }
            if (GLES20.glIsBuffer(positionBufferIds[0])) {
                GLES20.glDeleteBuffers(1, positionBufferIds, 0);
            }
            if (GLES20.glIsBuffer(texCoordBufferIds[0])) {
                GLES20.glDeleteBuffers(1, texCoordBufferIds, 0);
            }
            if (GLES30.glIsVertexArray(vertexArrayIds[0])) {
                GLES30.glDeleteVertexArrays(1, vertexArrayIds, 0);
            }
        }
    }
}
