/*
 * Extends RasterImageRender so that, outside preview, it binds a keyguard service that supplies a
 * foreground and a background surface and passes them to a SurfaceStateHolder registered as the GL
 * surface holder. create must run first, because it sets up both the holder and the service
 * manager, and every callback checks the holder. Before the GL surface is created and on each
 * render request, any missing surface is requested again; destroy unbinds the service.
 */
package raster2;

import app.render.RenderConfig;
import app.keyguard.ScreenSizeProvider;
import app.keyguard.SurfaceStateHolder;
import app.state.WallpaperState;

import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.KeyguardServiceManager;

import log.LogFormatter;

/**
 * Base renderer that requests foreground and background surfaces from the keyguard service.
 */
public abstract class RasterDepthBaseRender extends RasterImageRender implements KeyguardServiceManager.RequestSurfaceCallback {
    public SurfaceStateHolder depthRenderer;
    public Surface fgSurface;
    public KeyguardServiceManager keyguardManager2;
    public Surface bgSurface;

    public RasterDepthBaseRender(ScreenSizeProvider sizeProvider, int type) {
        super(sizeProvider, type);
    }

    @Override
    public void create(SurfaceHolder holder, RenderConfig config, WallpaperState state) {
        super.create(holder, config, state);
        LogFormatter.appendAndLog(new StringBuilder("[create] "), state.isPreview, "RasterDepthBaseRender");
        // In preview both depthRenderer and keyguardManager2 stay null, so every later callback
        // does nothing beyond storing its own surface field.
        if (!state.isPreview) {
            depthRenderer = new SurfaceStateHolder();
            setGLSurfaceHolder(depthRenderer);
            keyguardManager2 = new KeyguardServiceManager(this.context.context, this);
            keyguardManager2.bindKeyguardService();
        }
    }

    @Override
    public void glSurfaceCreate() {
        SurfaceStateHolder depth = depthRenderer;
        // keyguardManager2 is set in the same branch as depthRenderer, so a non-null holder means
        // the manager exists. Surfaces are asked for only when the holder wants both and at least
        // one is still missing.
        if (depth != null && depth.isShowFgAndBg() && (fgSurface == null || bgSurface == null)) {
            keyguardManager2.requestSurface();
        }
        super.glSurfaceCreate();
    }

    @Override
    public void destroy() {
        // The parent is torn down before the service is unbound; in preview there is no manager,
        // so no unbinding happens.
        super.destroy();
        KeyguardServiceManager keyguardService = keyguardManager2;
        if (keyguardService != null) {
            keyguardService.unbindKeyguardService();
        }
    }

    @Override
    public final void onFgSurfaceCreated(Surface surface) {
        e_2.logDebug("RasterDepthBaseRender", "onFgSurfaceCreated");
        fgSurface = surface;
        SurfaceStateHolder depth = depthRenderer;
        if (depth != null) {
            // The foreground surface is stored in the holder's bgSurface field, while the
            // background callbacks use fgSurface; the destroy and size callbacks for each side
            // write that same field.
            depth.bgSurface = surface;
            depth.onFgSurfaceCreated();
            // Calls the parent's requestRending directly, skipping this class's override, so no
            // new surface request is made from inside the callback.
            super.requestRending();
        }
    }

    @Override
    public final void onFgSurfaceDestroyed() {
        e_2.logDebug("RasterDepthBaseRender", "onFgSurfaceDestroyed");
        fgSurface = null;
        SurfaceStateHolder depth = depthRenderer;
        if (depth != null) {
            if (depth != null) {
                depth.setShowFgAndBgSurface(false);
            }
            depthRenderer.bgSurface = null;
            depthRenderer.onFgSurfaceDestroyed();
        }
    }

    @Override
    public final void onFgSurfaceSizeChanged(Surface surface, int width, int height) {
        a_2.logIntPairDebug(width, height, "onFgSurfaceSizeChanged-width=", ",height=", "RasterDepthBaseRender");
        SurfaceStateHolder depth = depthRenderer;
        if (depth != null) {
            depth.bgSurface = surface;
            // The smaller side is always passed first, so a 2400x1080 surface reaches the holder
            // as (1080, 2400).
            if (width > height) {
                depth.onFgSurfaceChanged(height, width);
            } else {
                depth.onFgSurfaceChanged(width, height);
            }

        }
    }

    @Override
    public final void onFgSurfaceUpdated(Surface surface) {
    }

    @Override
    public final void onBgSurfaceCreated(Surface surface) {
        e_2.logDebug("RasterDepthBaseRender", "onBgSurfaceCreated");
        bgSurface = surface;
        SurfaceStateHolder depth = depthRenderer;
        if (depth != null) {
            depth.fgSurface = surface;
            depth.onBgSurfaceCreated();
            super.requestRending();
        }
    }

    @Override
    public final void onBgSurfaceDestroyed() {
        e_2.logDebug("RasterDepthBaseRender", "onBgSurfaceDestroyed");
        bgSurface = null;
        SurfaceStateHolder depth = depthRenderer;
        if (depth != null) {
            if (depth != null) {
                depth.setShowFgAndBgSurface(false);
            }
            depthRenderer.fgSurface = null;
            depthRenderer.onBgSurfaceDestroyed();
        }
    }

    @Override
    public final void onBgSurfaceSizeChanged(Surface surface, int width, int height) {
        a_2.logIntPairDebug(width, height, "onBgSurfaceSizeChanged-width=", ",height=", "RasterDepthBaseRender");
        SurfaceStateHolder depth = depthRenderer;
        if (depth != null) {
            depth.fgSurface = surface;
            if (width > height) {
                depth.onBgSurfaceChanged(height, width);
            } else {
                depth.onBgSurfaceChanged(width, height);
            }

        }
    }

    @Override
    public final void onBgSurfaceUpdated(Surface surface) {
    }

    /**
     * Same check as in glSurfaceCreate, so a render request also retries getting any surface lost
     * since the last one.
     */
    @Override
    public final void requestRending() {
        SurfaceStateHolder depth = depthRenderer;
        if (depth != null && depth.isShowFgAndBg() && (fgSurface == null || bgSurface == null)) {
            keyguardManager2.requestSurface();
        }
        super.requestRending();
    }
}
