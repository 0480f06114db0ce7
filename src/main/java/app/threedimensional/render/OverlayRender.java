/*
 * Holds the overlay's quad, its GL names and the image path. loadTexture turns an image file into
 * a texture name and returns 0 on any failure, so a textureId of 0 means no overlay texture has
 * been loaded yet. The returned name belongs to the caller, who must delete it.
 */
package app.threedimensional.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;
import java.nio.FloatBuffer;

/**
 * GL state of the overlay pass, which blends the expanded image's alpha layer over the composed
 * frame. ThreeDimensionalRender builds the program and buffers on first use; the texture is loaded
 * from overlayPath and kept until the renderer releases its GL objects.
 */
public final class OverlayRender {
    /**
     * The same strip order and flipped texture v as the other passes, so image row 0 ends up at
     * the top.
     */
    public final float[] vertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public final float[] texCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public final FloatBuffer vertexData = ForegroundRender.toBuffer(vertices);
    public final FloatBuffer texCoordData = ForegroundRender.toBuffer(texCoords);
    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int cropRectLocation;
    public int[] buffers;
    public int textureId;
    /**
     * The source file for textureId; a null path or a missing file keeps the texture at 0.
     */
    public String overlayPath;

    /**
     * Decodes the image file at path into a new texture with premultiplied alpha, as the overlay's
     * blend function expects. Returns 0 when the file is missing or cannot be decoded, so the next
     * frame tries again.
     */
    public static int loadTexture(String path) {
        // A null path or a path with no file logs and returns before any GL call, so no texture
        // name is generated.
        if (path == null || !new File(path).exists()) {
            com.bumptech.glide.e_2.logError("OverlayRender", "loadTexture: file not found, path = " + path);
            return 0;
        }
        // decodeFile gives null for data it cannot decode; that case also returns 0 before a
        // texture name exists.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            com.bumptech.glide.e_2.logError("OverlayRender", "loadTexture: decode failed, path = " + path);
            return 0;
        }
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Clamp-to-edge and linear filtering, as in the background pass.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GLUtils uploads the bitmap premultiplied, matching the GL_ONE source factor of the pass.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding keeps later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The pixels now live in GL, so the bitmap is recycled at once; only the texture name
        // leaves this method.
        bitmap.recycle();
        return texture[0];
    }
}
