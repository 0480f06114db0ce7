/*
 * Uploads a quad into a vertex array object with three buffers, once, from the constructor. The
 * quad has four vertices in -1..1, texture coordinates in 0..1 and six int indices. draw binds a
 * program name passed by the caller and can sample a render target on texture unit 0. It draws the
 * quad, inside an optional target's begin/end. updateUvRect turns clipRect into uvRect, and
 * releaseBuffers deletes the GL objects. Construction, drawing and release all need a current GL
 * context.
 */
package app.wallpaper.shape;

import android.opengl.GLES20;
import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

import app.gl.GlShaderBase;
import app.math.MatrixStack;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import postprocessing.RenderTarget;
import render.node2.ShaderNode;

/**
 * 基于VBO渲染的形状
 */
public abstract class BufferedShape extends GlShaderBase {
    /**
     * These are one-element arrays because the glGen calls write the new object name into an
     * array. Each stays 0 until initBuffers runs.
     */
    public final int[] vertexArray;
    public final int[] positionBuffer;
    public final int[] texCoordBuffer;
    public final int[] indexBuffer;
    public final float[] positions;
    public final float[] texCoords;
    public final int[] indices;
    public boolean initialized;

    public final GLImageRenderer renderer;
    public final int flags;
    public final float width;
    public float height;
    public final float[] clipRect;
    public final float[] uvRect;

    public BufferedShape(float width, float height, int flags, GLImageRenderer renderContext) {
        this.vertexArray = new int[1];
        this.positionBuffer = new int[1];
        this.texCoordBuffer = new int[1];
        this.indexBuffer = new int[1];
        this.positions = new float[]{
                -1.0f,  1.0f, 0,  // 左上
                -1.0f, -1.0f, 0,  // 左下
                 1.0f, -1.0f, 0,  // 右下
                 1.0f,  1.0f, 0   // 右上
        };
        this.texCoords = new float[]{
                0.0f, 1.0f,  // 左上
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f,  // 右下
                1.0f, 1.0f   // 右上
        };
        // Two triangles share vertices 0 and 2, so four vertices cover the quad instead of six.
        this.indices = new int[]{
                0, 1, 2,  // 第一个三角形
                0, 2, 3   // 第二个三角形
        };
        this.initialized = false;
        this.clipRect = new float[4];
        this.uvRect = new float[4];
        this.renderer = renderContext;
        this.flags = flags;
        this.width = width;
        this.height = height;
        this.initBuffers();
    }

    /**
     * This constructor does not set height, so height keeps the float default of 0.
     */
    public BufferedShape(GLImageRenderer renderContext, int flags, float width) {
        this.vertexArray = new int[1];
        this.positionBuffer = new int[1];
        this.texCoordBuffer = new int[1];
        this.indexBuffer = new int[1];
        this.positions = new float[]{
                -1.0f,  1.0f, 0,  // 左上
                -1.0f, -1.0f, 0,  // 左下
                 1.0f, -1.0f, 0,  // 右下
                 1.0f,  1.0f, 0   // 右上
        };
        this.texCoords = new float[]{
                0.0f, 1.0f,  // 左上
                0.0f, 0.0f,  // 左下
                1.0f, 0.0f,  // 右下
                1.0f, 1.0f   // 右上
        };
        this.indices = new int[]{
                0, 1, 2,  // 第一个三角形
                0, 2, 3   // 第二个三角形
        };
        this.initialized = false;
        this.clipRect = new float[4];
        this.uvRect = new float[4];
        this.renderer = renderContext;
        this.flags = flags;
        this.width = width;
        this.initBuffers();
    }

    /**
     * glIsBuffer and glIsVertexArray guard each delete, so a name that is still 0 or not live is
     * skipped. initialized stays true, so a later initBuffers call creates nothing.
     */
    public void releaseBuffers() {
        if (GLES20.glIsBuffer(positionBuffer[0])) {
            GLES20.glDeleteBuffers(1, positionBuffer, 0);
        }
        if (GLES20.glIsBuffer(texCoordBuffer[0])) {
            GLES20.glDeleteBuffers(1, texCoordBuffer, 0);
        }
        if (GLES20.glIsBuffer(indexBuffer[0])) {
            GLES20.glDeleteBuffers(1, indexBuffer, 0);
        }
        if (GLES30.glIsVertexArray(vertexArray[0])) {
            GLES30.glDeleteVertexArrays(1, vertexArray, 0);
        }
    }

    public abstract void render(MatrixStack matrixStack, float f, ArrayList arrayList, ShaderNode node, boolean finalPass);

    public final void draw(RenderTarget renderTarget, RenderTarget target, int flags) {
        if (target != null) {
            target.begin();
        }
        // The flags argument, not the flags field, is the program name here.
        GLES20.glUseProgram(flags);
        if (renderTarget != null) {
            // The uTex sampler is pointed at unit 0 before renderTarget.bind() runs.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(flags, "uTex"), 0);
            renderTarget.bind();
        }
        GLES30.glBindVertexArray(this.vertexArray[0]);
        // indices.length is 6, and the element buffer holds 32-bit ints, which matches
        // GL_UNSIGNED_INT.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indices.length, GLES20.GL_UNSIGNED_INT, 0);
        GLES30.glBindVertexArray(0);
        if (target != null) {
            target.end();
        }
    }

    /**
     * Only the minimum corner is clamped up to 0, and only the maximum corner down to 1. The rect
     * then becomes an origin plus an extent. Example: clip {-0.1, 0.2, 1.3, 0.8} becomes {0, 0.2,
     * 1, 0.8}, which gives uv {0, 0.2, 1, 0.6}. A minimum larger than its maximum gives a negative
     * extent.
     */
    public final void updateUvRect() {
        float[] clip = this.clipRect;
        if (clip[0] < 0.0f) {
            clip[0] = 0.0f;
        }
        if (clip[1] < 0.0f) {
            clip[1] = 0.0f;
        }
        if (clip[2] > 1.0f) {
            clip[2] = 1.0f;
        }
        if (clip[3] > 1.0f) {
            clip[3] = 1.0f;
        }
        float[] uv = this.uvRect;
        uv[0] = clip[0];
        uv[1] = clip[1];
        uv[2] = clip[2] - clip[0];
        uv[3] = clip[3] - clip[1];
    }

    public final void initBuffers() {
        // The flag is set before any GL call, so a second call does nothing even if the first one
        // stopped partway.
        if (!this.initialized) {
            this.initialized = true;
            initProgram();
            GLES30.glGenVertexArrays(1, this.vertexArray, 0);
            GLES30.glBindVertexArray(this.vertexArray[0]);
            // Attributes 0 and 1 are enabled while the array is bound, so the array stores that
            // state.
            GLES20.glEnableVertexAttribArray(0);
            GLES20.glEnableVertexAttribArray(1);
            GLES20.glGenBuffers(1, this.positionBuffer, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.positionBuffer[0]);
            float[] fArr = this.positions;
            // Sizes are in bytes, at 4 bytes per float: 12 position floats give 48 bytes and 8
            // texture floats give 32. Each attribute pointer reads 3 or 2 components at offset 0
            // of the buffer bound just before it.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fArr.length * 4, GlShaderBase.toFloatBuffer(fArr), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glGenBuffers(1, this.texCoordBuffer, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordBuffer[0]);
            float[] fArr2 = this.texCoords;
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fArr2.length * 4, GlShaderBase.toFloatBuffer(fArr2), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glGenBuffers(1, this.indexBuffer, 0);
            // The element buffer is bound while the vertex array is bound, so the array records it
            // and draw only needs glBindVertexArray.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer[0]);
            int[] iArr = this.indices;
            int length = iArr.length * 4;
            IntBuffer asIntBuffer = ByteBuffer.allocateDirect(iArr.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
            asIntBuffer.put(this.indices);
            ((Buffer) asIntBuffer).position(0);
            // The IntBuffer was rewound to 0 after put, so glBufferData reads all 24 index bytes
            // from the start.
            GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, length, asIntBuffer, GLES20.GL_STATIC_DRAW);
            // Unbinding the array stops later buffer binds from changing its recorded state.
            GLES30.glBindVertexArray(0);
        }
    }
}
