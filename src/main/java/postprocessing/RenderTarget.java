/*
 * Wraps an offscreen framebuffer with one RGBA texture attached, used both as a draw destination
 * and as a sampled input. begin and end bracket drawing into it: begin saves the current
 * framebuffer binding and viewport size and switches to this target, and end restores them. Each
 * begin therefore needs its end before the same target begins again. bind and bindToUnit expose
 * the texture to shaders.
 */
package postprocessing;

import android.opengl.GLES31;
import android.util.Log;

import app.log.WallpaperUtils;

public final class RenderTarget {

    public final int[] framebufferId = new int[1];
    public final int[] textureId = new int[1];

    /**
     * One slot per instance, so begin/end on different targets can nest, but a second begin on the
     * same target would overwrite the saved binding.
     */
    public final int[] oldFramebufferId = new int[1];
    public final int width;
    public final int height;

    /**
     * Viewport size saved by begin; end restores it at origin 0,0.
     */
    public int savedWidth;
    public int savedHeight;

    /**
     * Linear filtering, so a sample between texels mixes its neighbours, which the Gaussian pair
     * merging relies on.
     */
    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;

        allocate(width, height, GLES31.GL_LINEAR, GLES31.GL_LINEAR);

    }

    // 使用最近邻过滤，第三个参数仅用于区分重载
    public RenderTarget(int width, int height, int marker) {
        // Sizes come out as given; only the nearest filtering differs from the other constructor.
        this.width = (int) (width * 1.0f);
        this.height = (int) (height * 1.0f);

        allocate(this.width, this.height, GLES31.GL_NEAREST, GLES31.GL_NEAREST);

    }

    /**
     * Leaves textureUnit as the active unit, so a later glBindTexture without glActiveTexture
     * binds to that unit.
     */
    public void bindToUnit(int textureUnit) {
        GLES31.glActiveTexture(GLES31.GL_TEXTURE0 + textureUnit);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, textureId[0]);
    }

    /**
     * Always uses unit 0, the unit that drawPass points sampler uTex at.
     */
    public void bind() {
        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, textureId[0]);
    }

    public void begin() {
        // 保存当前的帧缓冲对象id
        GLES31.glGetIntegerv(GLES31.GL_FRAMEBUFFER_BINDING, oldFramebufferId, 0);

        int[] viewport = new int[4];
        GLES31.glGetIntegerv(GLES31.GL_VIEWPORT, viewport, 0);
        savedWidth = viewport[2];
        savedHeight = viewport[3];

        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, framebufferId[0]);
        GLES31.glViewport(0, 0, width, height);
    }

    /**
     * The previous framebuffer binding is put back at the end, so creating a target mid-frame does
     * not redirect drawing. The texture binding on the active unit is left at 0.
     */
    public void allocate(int width, int height, int minFilter, int maxFilter) {
        // 保存当前的帧缓冲对象id
        GLES31.glGetIntegerv(GLES31.GL_FRAMEBUFFER_BINDING, oldFramebufferId, 0);
        Log.d("RenderTexture", "mOldFrameBuffer: " + oldFramebufferId[0]);

        // 绑定离屏渲染的 Framebuffer
        GLES31.glGenFramebuffers(1, framebufferId, 0);
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, framebufferId[0]);

        // 创建一个纹理用于接收离屏渲染的图像
        GLES31.glGenTextures(1, textureId, 0);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, textureId[0]);
        // Null data allocates RGBA8 storage with undefined contents until something is drawn into
        // it.
        GLES31.glTexImage2D(GLES31.GL_TEXTURE_2D, 0, GLES31.GL_RGBA, width, height, 0,
                GLES31.GL_RGBA, GLES31.GL_UNSIGNED_BYTE, null);
        GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_MIN_FILTER, minFilter);
        // The fourth argument sets the magnification filter.
        GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_MAG_FILTER, maxFilter);
        // Clamp-to-edge makes blur taps past the border repeat the edge texels instead of wrapping
        // to the opposite side.
        GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_WRAP_S, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glTexParameterf(GLES31.GL_TEXTURE_2D, GLES31.GL_TEXTURE_WRAP_T, GLES31.GL_CLAMP_TO_EDGE);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);

        // 将纹理附加到 Framebuffer 上
        GLES31.glFramebufferTexture2D(GLES31.GL_FRAMEBUFFER, GLES31.GL_COLOR_ATTACHMENT0, GLES31.GL_TEXTURE_2D, textureId[0], 0);

        // 目前仅用作RGBA8的capture，所以framebuffer配置的量没有depth和stencil rendebuffer，只有默认的color。
        if (GLES31.glCheckFramebufferStatus(GLES31.GL_FRAMEBUFFER) !=
                GLES31.GL_FRAMEBUFFER_COMPLETE) {
            // 检查错误
            WallpaperUtils.logVLogError("PostProcessing", "error status:" + GLES31.glCheckFramebufferStatus(GLES31.GL_FRAMEBUFFER));
        }

        // 恢复之前的帧缓冲区
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, oldFramebufferId[0]);
    }

    /**
     * The glIsTexture and glIsFramebuffer checks skip names that are not live objects.
     */
    public void release() {
        if (GLES31.glIsTexture(textureId[0])) {GLES31.glDeleteTextures(1, textureId, 0);}
        if (GLES31.glIsFramebuffer(framebufferId[0])) {GLES31.glDeleteFramebuffers(1, framebufferId, 0);}
    }

    public void end() {
        // 恢复之前的帧缓冲区和视口
        GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, oldFramebufferId[0]);

        // Restores only width and height, placing the viewport at origin 0,0.
        GLES31.glViewport(0, 0, savedWidth, savedHeight);
    }
}
