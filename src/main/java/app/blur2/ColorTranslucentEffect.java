/*
 * Wraps a ColorTranslucentToImage effect. create builds a fresh effect instance. setup fills the
 * shared params from an input image and a clock image, then generates an output texture and
 * framebuffer sized to the clock. render hands those params to the effect between beginRender and
 * endRender on fboPool, and release tears down both the effect and the GL objects. setup only
 * touches params and fboPool, so it can run before or after create, but both must precede render.
 */
package app.blur2;

import android.opengl.GLES20;
import android.os.SystemClock;

import app.log.WallpaperUtils;
import app.utils.DeviceUtils;

import com.vivo.spacesystemblur.ColorTranslucentToImage;

public final class ColorTranslucentEffect {
    /**
     * Null before create and after release; render checks it and only logs when it is null.
     */
    public ColorTranslucentToImage colorTranslucent;
    /**
     * Holds the output texture and framebuffer names that setup generates and release deletes.
     */
    public final RenderTexture fboPool = new RenderTexture();
    public final ColorTranslucentToImage.Params params = new ColorTranslucentToImage.Params();

    public final void create() {
        WallpaperUtils.logLvSdkInfo("CT_DB_ColorTranslucentEffect", "create()");
        // Destroying any earlier instance first lets create be called again without keeping the
        // old instance alive.
        ColorTranslucentToImage current = this.colorTranslucent;
        if (current != null) {
            current.destroy();
            this.colorTranslucent = null;
        }
        ColorTranslucentToImage created = new ColorTranslucentToImage();
        this.colorTranslucent = created;
        created.create();
    }

    /**
     * Destroys the effect instance and deletes the output texture and framebuffer made by setup.
     */
    public final void release() {
        ColorTranslucentToImage current = this.colorTranslucent;
        if (current != null) {
            current.destroy();
            this.colorTranslucent = null;
        }
        RenderTexture renderTexture = this.fboPool;
        // glIsTexture and glIsFramebuffer return false for name 0 and for names already deleted,
        // so release deletes nothing when setup never ran or release already ran.
        if (GLES20.glIsTexture(renderTexture.textureId[0])) {
            GLES20.glDeleteTextures(1, renderTexture.textureId, 0);
        }
        if (GLES20.glIsFramebuffer(renderTexture.framebufferId[0])) {
            GLES20.glDeleteFramebuffers(1, renderTexture.framebufferId, 0);
        }
    }

    /**
     * Needs create beforehand, and setup for the output framebuffer. Without create this only
     * logs and returns.
     */
    public final void render() {
        long startTime = SystemClock.elapsedRealtime();
        if (this.colorTranslucent != null) {
            RenderTexture renderTexture = this.fboPool;
            renderTexture.beginRender();
            ColorTranslucentToImage effect = this.colorTranslucent;
            ColorTranslucentToImage.Params params = this.params;
            if (effect != null) {
                effect.setColorTranslucentParams(params);
            }
            renderTexture.endRender();
            WallpaperUtils.logVLogDebug("CT_DB_ColorTranslucentEffect", "render(): END, duration=" + (SystemClock.elapsedRealtime() - startTime));
            int outputTexId = params.outputTexId;
            return;
        }
        WallpaperUtils.logVLogDebug("CT_DB_ColorTranslucentEffect", "render(): ERROR, null");
    }

    /**
     * Each DeviceUtils argument supplies a texture id from spaceLevel, a width from spaceVersion
     * and a height from borderLightVersion. The clock rect always starts at 0,0 and spans the
     * clock size, and the output takes the same size. For example, a 400 by 200 clock gives
     * clockRect {0, 0, 400, 200} and a 400 by 200 output.
     */
    public final void setup(DeviceUtils image, DeviceUtils clockImage) {
        ColorTranslucentToImage.Params params = this.params;
        params.clockTexId = clockImage.spaceLevel;
        params.clockRect[0] = 0.0f;
        params.clockRect[1] = 0.0f;
        int clockWidth = clockImage.spaceVersion;
        params.clockRect[2] = clockWidth;
        int clockHeight = clockImage.borderLightVersion;
        params.clockRect[3] = clockHeight;
        params.timeBlur = 0.3f;
        params.timeColor = -1;
        params.timeFusionType = 10;
        params.timeOptical = 0.37f;
        params.timeSaturation = 0.5f;
        params.useGlass = false;
        params.bOpenSmartBlur = true;
        params.isTimePre = true;
        params.isWidgetPre = false;
        params.inputTexId = image.spaceLevel;
        params.inWidth = image.spaceVersion;
        params.inHeight = image.borderLightVersion;
        RenderTexture renderTexture = this.fboPool;
        GLES20.glGenTextures(1, renderTexture.textureId, 0);
        GLES20.glGenFramebuffers(1, renderTexture.framebufferId, 0);
        renderTexture.setSize(clockWidth, clockHeight);
        // The names generated above are read back from fboPool after setSize and copied into
        // params as the output target.
        int fboId = renderTexture.framebufferId[0];
        int texId = renderTexture.textureId[0];
        params.outputFboId = fboId;
        params.outputTexId = texId;
        params.outWidth = clockWidth;
        params.outHeight = clockHeight;
        params.isSupportBlur = true;
    }
}
