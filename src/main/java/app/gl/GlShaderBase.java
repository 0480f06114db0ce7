/*
 * Base for drawers that build a GL program in initProgram; toFloatBuffer packs vertex data for
 * upload.
 */
package app.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GlShaderBase {

    public boolean enabled = true;

    public abstract void initProgram();

    public static FloatBuffer toFloatBuffer(float[] vertices) {
        // Direct, native-order, 4 bytes per float; rewound so GL reads from the start.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(
            ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        return vertexBuffer;
    }
}
