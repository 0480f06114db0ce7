/*
 * Apart from the quad and GL names, holds toBuffer, a package helper the other render classes also
 * use. It turns float arrays into direct, native-order FloatBuffers positioned at 0.
 */
package app.threedimensional.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL state of the foreground pass of the 3D photo wallpaper. ThreeDimensionalRender builds the
 * program, textures and buffers on a frame that draws the cached foreground and deletes them again
 * after that frame; this object only keeps the names and the quad between the two steps.
 */
public final class ForegroundRender {
    /** Full-screen quad in clip space, drawn as a four-vertex triangle strip. */
    public final float[] vertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /** Texture corners for the strip; image row 0 is the top of the quad. */
    public final float[] texCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public final FloatBuffer vertexData = toBuffer(vertices);
    public final FloatBuffer texCoordData = toBuffer(texCoords);
    /** x, y, width and height of the sampled part of the image, as fractions of the image. */
    public final float[] cropRect = {0.0f, 0.0f, 1.0f, 1.0f};
    /**
     * Program and names are 0 or null whenever nothing is built. cropRect is a final array, but
     * its four values can be changed in place.
     */
    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int cropRectLocation;
    public int[] textures;
    public int[] buffers;

    /**
     * Allocates 4 bytes per float, so 8 floats take 32 bytes. It uses native byte order and
     * rewinds to 0, so GL reads the floats from the start.
     */
    static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
