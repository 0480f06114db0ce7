/*
 * Wraps a framebuffer with one color texture so effects can render offscreen and then restore the
 * caller's GL state. setSize allocates the texture at the given size and attaches it between
 * beginRender and endRender, so the attach leaves the current binding as it was. beginRender saves
 * the bound framebuffer, the viewport size and the blend flag, then targets this framebuffer at
 * its own size with blending off; endRender puts the saved state back. Calls must be paired,
 * because a second beginRender before endRender overwrites the saved state.
 */
package app.blur2;

import static android.opengl.GLES20.*;

import android.opengl.GLES20;

import app.log.WallpaperUtils;

/**
 * The type Gl framebuffer.
 */
public final class RenderTexture {
    // The effects of this package generate the names into these arrays themselves.
    final int[] framebufferId = new int[1];
    final int[] textureId = new int[1];
    private final int[] oldFramebuffer = new int[1];
    /**
     * Only the width and height of the saved viewport are kept; endRender restores it at origin
     * 0,0.
     */
    private int oldViewportWidth, oldViewportHeight;

    private final int[] oldBlendEnabled = new int[1];
    private int width;
    private int height;

    /**
     * Begin render.
     */
    public void beginRender() {
        glGetIntegerv(GL_FRAMEBUFFER_BINDING, this.oldFramebuffer, 0);
        final int[] oldViewportSize = new int[4];
        glGetIntegerv(GL_VIEWPORT, oldViewportSize, 0);
        this.oldViewportWidth = oldViewportSize[2];
        this.oldViewportHeight = oldViewportSize[3];

        this.oldBlendEnabled[0] = 0;
        // GL_BLEND reads back as 1 when enabled and 0 when not, which endRender compares against
        // 1.
        glGetIntegerv(GL_BLEND, this.oldBlendEnabled, 0);

        WallpaperUtils.logD("CT_DB_RenderTexture", String.format("mOldFrameBuffer: %d mOldViewportWidth: %d mOldViewportHeight: %d, OldBlend: %d",
                this.oldFramebuffer[0], this.oldViewportWidth, this.oldViewportHeight, this.oldBlendEnabled[0]));

        glBindFramebuffer(GL_FRAMEBUFFER, this.framebufferId[0]);
        glViewport(0, 0, this.width, this.height);

        // With blending off, drawn pixels replace the texture contents instead of mixing with
        // stale data.
        glDisable(GL_BLEND);
    }


    /**
     * Sets size.
     *
     * @param width  the width
     * @param height the height
     */
    public void setSize(int width, int height) {
        // The 1.0 factor leaves the size unchanged and the cast truncates, so 1080 stays 1080.
        int scaledWidth = (int) (width * 1.0f);
        int scaledHeight = (int) (height * 1.0f);
        this.width = scaledWidth;
        this.height = scaledHeight;
        GLES20.glBindTexture(GL_TEXTURE_2D, this.textureId[0]);
        // Null data allocates uninitialized RGBA storage; textureId must already hold a generated
        // name.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, scaledWidth, scaledHeight,
                0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        this.beginRender();
        // The attach runs while this framebuffer is bound by beginRender, and endRender then
        // restores the previous binding.
        GLES20.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, this.textureId[0], 0);

        if (glCheckFramebufferStatus(GL_FRAMEBUFFER) != GL_FRAMEBUFFER_COMPLETE) {
            WallpaperUtils.logE("CT_DB_RenderTexture", "error status:" + glCheckFramebufferStatus(GL_FRAMEBUFFER));
        }
        this.endRender();

        // Unbinding keeps later texture calls from altering this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * End render.
     */
    public void endRender() {
        glBindFramebuffer(GL_FRAMEBUFFER, this.oldFramebuffer[0]);
        glViewport(0, 0, this.oldViewportWidth, this.oldViewportHeight);

        if (this.oldBlendEnabled[0] == 1) {
            glEnable(GL_BLEND);
        } else {
            glDisable(GL_BLEND);
        }
    }
}
