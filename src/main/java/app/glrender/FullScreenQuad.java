/*
 * Builds a GL program and three buffer objects for a quad that covers the whole viewport in
 * normalized device coordinates, and keeps their names in public fields for later drawing code.
 * The vertex shader passes positions straight through with no matrix. The fragment shader samples
 * uTex and, depending on u_SurfaceType, either premultiplies by alpha or forces full opacity.
 * Within each constructor, each buffer is bound before its data upload and attribute pointer, and
 * the index buffer is bound last, so the order of these calls matters.
 */
package app.glrender;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import app.scene.runtime.FlashCardImageRender;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import raster2.RasterImageRender;

/**
 * Draws one screen-covering quad with its own vertex, texture-coordinate and index buffers. Both
 * constructors build the same GL state and must be kept in step; they differ only in the context
 * type and the last ImgRenderObj argument (0 here, 3 in the second). They issue GL calls, so they
 * must run on a thread with a current GL context.
 */
public final class FullScreenQuad {
    /**
     * Each is a one-element array because glGenBuffers writes the generated buffer name into an
     * array at the given offset; element 0 holds the name.
     */
    public final int[] vertexBuffer = new int[1];
    public final int[] textureCoordBuffer = new int[1];
    public final int[] indexBuffer = new int[1];
    public final ShaderProgram program;
    /**
     * Width and height are stored as passed, with no range check, and the same values are handed
     * to the ImgRenderObj kept in frame.
     */
    public int width;
    public int height;
    public Object frame;

    public FullScreenQuad(RasterImageRender context, int width,
            int height) {
        this.width = width;
        this.height = height;
        frame = new ImgRenderObj(width, height, 0);
        // The vertex shader uses only aPosition.xy and fixes z at 0 and w at 1, so the z values in
        // the vertex data have no effect on the output.
        String vertexShader = "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nout vec2 vTexCoord;\nvoid main() {\n"
                + "    gl_Position = vec4(aPosition.xy, 0.0, 1.0);\n"
                + "    vTexCoord = aTexCoord;\n"
                + "}";
        // When u_SurfaceType is 3 the output is premultiplied, e.g. a sample (1.0, 0.5, 0.0, 0.5)
        // becomes (0.5, 0.25, 0.0, 0.5); for any other value rgb is kept and alpha becomes 1.0,
        // e.g. (0.2, 0.4, 0.6, 0.3) becomes (0.2, 0.4, 0.6, 1.0).
        String fragmentShader =
                "#version 320 es\nprecision mediump float;\nuniform sampler2D uTex;\nuniform int u_SurfaceType;\nin vec2 vTexCoord;\nout vec4 fragColor;\nvoid main() {\n    vec2 uv = vTexCoord;\n"
                        + "    vec4 color = texture(uTex, uv);\n"
                        + "    if (u_SurfaceType == 3) {\n"
                        + "       fragColor = vec4(color.rgb*color.a, color.a);\n"
                        + "    } else {\n"
                        + "       fragColor = vec4(color.rgb, 1.0);\n"
                        + "    }\n"
                        + "}";
        int vLoadShader = context.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, null);
        int fshader = context.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, null);
        this.program = context.newProgram(vLoadShader, fshader);
        // GL only marks a shader that is attached to a program for deletion, so deleting both here
        // frees the shader objects without breaking a linked program that still holds them.
        GLES20.glDeleteShader(vLoadShader);
        GLES20.glDeleteShader(fshader);
        GLES20.glGenBuffers(1, this.vertexBuffer, 0);
        // The glVertexAttribPointer call below reads from whichever
        // buffer is bound at that moment, so the bind must come first.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer[0]);
        // Four corners in x, y, z order: top-left, bottom-left, bottom-right, top-right of clip
        // space, 12 floats in total.
        float[] ver0 = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
        ByteBuffer dbb = ByteBuffer.allocateDirect(ver0.length * 4);
        // GL reads the raw bytes in the device's byte order, while a new ByteBuffer defaults to
        // big-endian, so the order must be set before the float view is made.
        dbb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = dbb.asFloatBuffer();
        // put leaves the position at the end and glBufferData reads from the current position, so
        // the position is reset to 0 next; the cast calls Buffer.position, which every runtime
        // has, rather than the covariant FloatBuffer override that older runtimes lack.
        fb.put(ver0);
        ((Buffer) fb).position(0);
        // 48 is 12 floats × 4 bytes. GL_STATIC_DRAW is used since the data is uploaded once.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, fb, GLES20.GL_STATIC_DRAW);
        // Location 0 matches layout(location = 0) aPosition. It reads 3 GL_FLOAT components
        // per vertex, tightly packed, from offset 0.
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
        // Attribute pointer and enable state is stored in whatever vertex array state is current
        // while the constructor runs, not in this object.
        GLES20.glEnableVertexAttribArray(0);
        // Texture coordinates per corner, in the same order as the vertices: (0,1), (0,0), (1,0),
        // (1,1), so v grows upward like clip-space y and the top-left corner samples v = 1.
        float[] UV2 = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f};
        GLES20.glGenBuffers(1, this.textureCoordBuffer, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.textureCoordBuffer[0]);
        ByteBuffer textureCoordData = ByteBuffer.allocateDirect(UV2.length * 4);
        textureCoordData.order(ByteOrder.nativeOrder());
        FloatBuffer textDatabf = textureCoordData.asFloatBuffer();
        textDatabf.put(UV2);
        ((Buffer) textDatabf).position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 32, textDatabf, GLES20.GL_STATIC_DRAW);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(1);
        // Two triangles share the diagonal from corner 0 to corner 2: (top-left, bottom-left,
        // bottom-right) and (top-left, bottom-right, top-right), which together cover the square.
        int[] triangleIndices = new int[]{0, 1, 2, 0, 2, 3};
        GLES20.glGenBuffers(1, this.indexBuffer, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer[0]);
        // 24 bytes hold 6 indices of 4 bytes each; because they are 32-bit ints, a draw that reads
        // this buffer must pass GL_UNSIGNED_INT as the index type.
        ByteBuffer indexBuffer = ByteBuffer.allocateDirect(24);
        indexBuffer.order(ByteOrder.nativeOrder());
        IntBuffer sIndexBufferData = indexBuffer.asIntBuffer();
        sIndexBufferData.put(triangleIndices);
        ((Buffer) sIndexBufferData).position(0);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 24, sIndexBufferData, GLES20.GL_STATIC_DRAW);
    }
    public FullScreenQuad(FlashCardImageRender context, int width,
            int height) {
        this.width = width;
        this.height = height;
        frame = new ImgRenderObj(width, height, 3);
        String vertexShader = "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nout vec2 vTexCoord;\nvoid main() {\n"
                + "    gl_Position = vec4(aPosition.xy, 0.0, 1.0);\n"
                + "    vTexCoord = aTexCoord;\n"
                + "}";
        String fragmentShader =
                "#version 320 es\nprecision mediump float;\nuniform sampler2D uTex;\nuniform int u_SurfaceType;\nin vec2 vTexCoord;\nout vec4 fragColor;\nvoid main() {\n    vec2 uv = vTexCoord;\n"
                        + "    vec4 color = texture(uTex, uv);\n"
                        + "    if (u_SurfaceType == 3) {\n"
                        + "       fragColor = vec4(color.rgb*color.a, color.a);\n"
                        + "    } else {\n"
                        + "       fragColor = vec4(color.rgb, 1.0);\n"
                        + "    }\n"
                        + "}";
        int vLoadShader = context.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader, null);
        int fshader = context.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader, null);
        this.program = context.newProgram(vLoadShader, fshader);
        GLES20.glDeleteShader(vLoadShader);
        GLES20.glDeleteShader(fshader);
        GLES20.glGenBuffers(1, this.vertexBuffer, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer[0]);
        float[] ver0 = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
        ByteBuffer dbb = ByteBuffer.allocateDirect(ver0.length * 4);
        dbb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = dbb.asFloatBuffer();
        fb.put(ver0);
        ((Buffer) fb).position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, fb, GLES20.GL_STATIC_DRAW);
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(0);
        float[] UV2 = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f};
        GLES20.glGenBuffers(1, this.textureCoordBuffer, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.textureCoordBuffer[0]);
        ByteBuffer textureCoordData = ByteBuffer.allocateDirect(UV2.length * 4);
        textureCoordData.order(ByteOrder.nativeOrder());
        FloatBuffer textDatabf = textureCoordData.asFloatBuffer();
        textDatabf.put(UV2);
        ((Buffer) textDatabf).position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 32, textDatabf, GLES20.GL_STATIC_DRAW);
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(1);
        int[] triangleIndices = new int[]{0, 1, 2, 0, 2, 3};
        GLES20.glGenBuffers(1, this.indexBuffer, 0);
        // This element array binding stays in place after the constructor returns, along with the
        // array buffer binding left by the texture-coordinate step.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer[0]);
        ByteBuffer indexBuffer = ByteBuffer.allocateDirect(24);
        indexBuffer.order(ByteOrder.nativeOrder());
        IntBuffer sIndexBufferData = indexBuffer.asIntBuffer();
        sIndexBufferData.put(triangleIndices);
        ((Buffer) sIndexBufferData).position(0);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 24, sIndexBufferData, GLES20.GL_STATIC_DRAW);
    }


}
