/*
 * Owns the shared full-screen quad and the renderTarget that captures a frame, and defines the
 * draw flow that subclasses plug into. Callers call beginRender, draw the scene into renderTarget,
 * then call present, which ends the capture and runs the subclass's drawEffect. drawPass and
 * drawBlended draw the quad with a given program, reading the input target through sampler uTex on
 * texture unit 0. They write either to another target or to the framebuffer bound at the time.
 */
package postprocessing;

import android.opengl.GLES30;
import android.opengl.GLES31;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * 负责处理输入输出行为的母类，包括捕获后处理内容的RenderTarget以及顶点数组资源。
 */
public abstract class FullScreenEffect {
    public final GLImageRenderer context;

    public final RenderTarget renderTarget;
    public final int width;
    public final int height;

    public final int[] vaoHandle = new int[1];
    public final int[] vboPositionHandle = new int[1];
    public final int[] vboTexCoordHandle = new int[1];
    public final int[] iboHandle = new int[1];

    /**
     * Two triangles, 0-1-2 and 0-2-3, cover the quad by sharing two of its four corners.
     */
    public final int[] indices = new int[]{ 0, 1, 2, 0, 2, 3 };

    public FullScreenEffect(GLImageRenderer context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;

        // renderTarget is created before createPrograms so subclasses can rely on it there, and
        // width and height are already set for them.
        this.renderTarget = new RenderTarget(width, height);

        // This runs before any subclass constructor body, so fields a subclass assigns in its own
        // constructor are still unset inside createPrograms.
        createPrograms();

        // 顶点数组初始化
        GLES31.glGenVertexArrays(1, vaoHandle, 0);
        GLES31.glBindVertexArray(vaoHandle[0]);

        GLES31.glGenBuffers(1, vboPositionHandle, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, vboPositionHandle[0]);
        // Corners in order top-left, bottom-left, bottom-right, top-right in clip space, fed to
        // attribute 0 of the vertex shaders.
        float[] vertices = {
                -1.0f, 1.0f, 0.0f,
                -1.0f, -1.0f, 0.0f,
                1.0f, -1.0f, 0.0f,
                1.0f, 1.0f, 0.0f
        };
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, vertices.length * 4, vertexBuffer, GLES31.GL_STATIC_DRAW);
        GLES31.glVertexAttribPointer(0, 3, GLES31.GL_FLOAT, false, 0, 0);
        GLES31.glEnableVertexAttribArray(0);

        GLES31.glGenBuffers(1, vboTexCoordHandle, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, vboTexCoordHandle[0]);
        // Framebuffer textures keep GL's bottom-left origin, so v = 1 at the top corners keeps the
        // captured image upright.
        float[] textureCoords = {
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };
        FloatBuffer textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureCoordBuffer.put(textureCoords).position(0);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, textureCoords.length * 4, textureCoordBuffer, GLES31.GL_STATIC_DRAW);
        GLES31.glVertexAttribPointer(1, 2, GLES31.GL_FLOAT, false, 0, 0);
        GLES31.glEnableVertexAttribArray(1);

        GLES31.glGenBuffers(1, iboHandle, 0);
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, iboHandle[0]);
        IntBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        indexBuffer.put(indices).position(0);
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, indices.length * 4, indexBuffer, GLES31.GL_STATIC_DRAW);

        GLES31.glBindVertexArray(0);
    }

    // 创建多个着色器程序
    public abstract void createPrograms();

    // 开始向默认的renderTarget绘制
    public final void beginRender() {
        renderTarget.begin();
    }

    // 输出图像
    public final void drawPass(RenderTarget input, RenderTarget output, int program) {
        // A null output draws into the framebuffer currently bound. Otherwise output.begin saves
        // that binding and the viewport, and output.end restores them after the draw.
        if (output != null) {
            output.begin();
        }

        GLES31.glUseProgram(program);
        // The input always goes through uTex on unit 0; any other units a program samples must be
        // bound by the caller beforehand.
        GLES31.glUniform1i(GLES31.glGetUniformLocation(program, "uTex"), 0);

        input.bind();
        GLES31.glBindVertexArray(vaoHandle[0]);
        GLES31.glDrawElements(GLES31.GL_TRIANGLES, indices.length, GLES31.GL_UNSIGNED_INT, 0);
        GLES31.glBindVertexArray(0);

        if (output != null) {
            output.end();
        }
    }

    // 执行具体的后处理绘制
    public abstract void drawEffect();

    // 最后执行
    public final void present() {
        // end restores the framebuffer and viewport that were bound at beginRender, so the last
        // pass of drawEffect lands there.
        renderTarget.end(); // 捕获了前面本应该绘制至结果的内容
        drawEffect();
    }

    /**
     * Both subclass overrides call this before freeing their own programs and targets; names that
     * are not live objects are skipped.
     */
    public void release() {
        renderTarget.release();

        if (GLES31.glIsBuffer(vboPositionHandle[0])) {GLES31.glDeleteBuffers(1, vboPositionHandle, 0);}
        if (GLES31.glIsBuffer(vboTexCoordHandle[0])) {GLES31.glDeleteBuffers(1, vboTexCoordHandle, 0);}
        if (GLES31.glIsBuffer(iboHandle[0])) {GLES31.glDeleteBuffers(1, iboHandle, 0);}
        if (GLES31.glIsVertexArray(vaoHandle[0])) {GLES31.glDeleteVertexArrays(1, vaoHandle, 0);}
    }

    /**
     * Same as drawPass with a null output, but the quad is blended by source alpha over what the
     * bound framebuffer already holds. Blending is disabled again afterwards, so later draws are
     * unaffected.
     */
    public final void drawBlended(RenderTarget input, int program) {
        GLES31.glUseProgram(program);
        GLES31.glUniform1i(GLES31.glGetUniformLocation(program, "uTex"), 0); // 不需要。。。

        input.bind();
        GLES30.glBindVertexArray(vaoHandle[0]);
        GLES31.glEnable(GLES31.GL_BLEND);
        GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
        GLES31.glDrawElements(GLES31.GL_TRIANGLES, indices.length, GLES31.GL_UNSIGNED_INT, 0);
        GLES31.glDisable(GLES31.GL_BLEND);
        GLES31.glBindVertexArray(0);
    }
}
