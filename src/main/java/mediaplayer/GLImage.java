/*
 * Owns the GL objects that draw one video frame. setup lazily creates an external-OES texture and
 * a vertex buffer holding one quad, each guarded by its -1 id. bindTexture makes that texture
 * current for a draw. The quad is in the same units as width and height and is centred on the
 * origin plus the offsets.
 */
package mediaplayer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.gl2.NativeFloatBuffer;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * The picture a video decoder renders into: an external (OES) texture that the player wraps in
 * its output surface, and a width x height quad to draw it with. offsetX and offsetY shift the
 * quad, for devices whose video is not centred. Everything issues GL calls, so the renderer's
 * GL context must be current.
 */
public final class GLImage {
    public final GLImageRenderer renderer;
    public final int width;
    public final int height;
    /**
     * Read only when the vertex buffer is first built, so a change after the first setup does not
     * move the quad.
     */
    public int offsetX;
    public int offsetY;
    /**
     * -1 means not yet created; setup replaces it with the generated texture name.
     */
    public int textureId = -1;
    public int bufferId = -1;

    public GLImage(GLImageRenderer renderer, int width, int height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    /**
     * Creates the texture and the quad on the first call; later calls keep them, so it is safe to
     * call before every draw.
     */
    public void setup() {
        if (this.textureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            this.textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
            // Filtering and wrapping are set once here, on the freshly bound texture, and stay
            // with it.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Unbinding afterwards keeps later texture calls from changing this texture.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
            WallpaperUtils.logVLogDebug("GLImage", "setup texture=" + this.textureId + ", size=" + this.width + "x" + this.height);
        }
        if (this.bufferId == -1) {
            // Same vertex order as the renderer's texture coordinates and indices: top-left,
            // bottom-left, bottom-right, top-right, centred on the origin plus the offset.
            float left = -this.width / 2.0f + this.offsetX;
            float right = this.width / 2.0f + this.offsetX;
            float top = this.height / 2.0f + this.offsetY;
            float bottom = -this.height / 2.0f + this.offsetY;
            // Each vertex has three floats with z 0; for width 200, height 100 and no offset the
            // corners are (-100, 50), (-100, -50), (100, -50) and (100, 50).
            float[] vertices = {left, top, 0.0f, left, bottom, 0.0f, right, bottom, 0.0f, right, top, 0.0f};
            this.bufferId = GlUtil.createBuffer();
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferId);
            // The buffer stays bound to GL_ARRAY_BUFFER after the upload.
            GlUtil.uploadBufferData(new NativeFloatBuffer(vertices));
        }
    }

    /** Binds the video texture to texture unit 0. */
    public void bindTexture() {
        // Activating unit 0 first makes the bind land on that unit, whichever unit was active
        // before.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
    }
}
