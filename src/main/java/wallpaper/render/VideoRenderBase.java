/*
 * Abstract base for GL video renderers that holds shared fields for context, video path, media
 * controller, texture and surface texture. Its methods forward a layer level and a draw status to
 * surfaceCallback's config and release the surface texture.
 */
package wallpaper.render;

import app.drawable.DispatchCallback;
import app.keyguard.ScreenSizeProvider;
import app.lockscreen.LockscreenTextureLoader;
import wallpaper.media.MediaProcess;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

public abstract class VideoRenderBase extends GLImageRenderer {
    public DispatchCallback renderConfig;
    public LockscreenTextureLoader surfaceCallback;
    public Context context;
    public String videoPath;

    public MediaProcess mediaController;
    public int orientation;

    public int textureId;

    public SurfaceTexture surfaceTexture;
    public boolean paused;

    public String logTag;

    public VideoRenderBase(RenderConfig config, ScreenSizeProvider screenSizeProvider) {
        super(config, screenSizeProvider);
    }

    public final void setLayerLevel(int i) {
        // surfaceCallback must be set before this call, or it throws NullPointerException.
        surfaceCallback.config.mFirstBitmapIndex = i;
    }

    /**
     * Synchronized so releases do not overlap. The loader is detached before the texture is
     * released, and the field is nulled so a repeat call does nothing.
     */
    public final synchronized void releaseSurfaceTexture() {
        e_2.logDebug(logTag, "releaseSurfaceTexture");
        if (surfaceTexture != null) {
            LockscreenTextureLoader textureLoader = this.surfaceCallback;
            if (textureLoader != null) {
                textureLoader.setSurfaceTexture(null);
            }
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public final void applyState(int i) {
        // Like setLayerLevel, this needs surfaceCallback to be set already.
        surfaceCallback.config.setDrawStatus(i);
    }
}
