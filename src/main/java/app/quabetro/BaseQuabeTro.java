/*
 * Base renderer that adds a foreground/background depth layer outside preview, when a subclass
 * reports time-depth support. The layer is fed by surfaces from the keyguard service. create()
 * builds the SurfaceStateHolder, hands it to the GL surface holder and binds the service, and
 * destroy() unbinds it. The service calls back with each surface, which is stored in a field and
 * in the holder and then triggers a render request. Before a GL surface is created or a render is
 * requested, a missing surface is requested again while the holder wants both shown. Destroying
 * either surface hides the depth layer.
 */
package app.quabetro;

import app.handler.MessageDispatcher;

import app.task.DispatchRunnable;

import app.callback.CallbackHolder;

import app.keyguard.ScreenSizeProvider;
import app.keyguard.SurfaceStateHolder;

import app.log.WallpaperUtils;

import app.scene.runtime.FlashCardImageRender;


import app.state.WallpaperState;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.KeyguardServiceManager;
import com.vivo.livewallpaper.sdk.r2d.render.PausableRender;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

public abstract class BaseQuabeTro extends PausableRender implements KeyguardServiceManager.RequestSurfaceCallback {

    /**
     * Non-null only between create() and destroy(), and only when the depth layer is set up. Every
     * request path null-checks it.
     */
    public KeyguardServiceManager keyguardServiceManager;
    /**
     * Set by the keyguard callbacks and cleared when that surface is destroyed. A null in either
     * surface field makes the request paths ask for surfaces again.
     */
    public Surface foregroundSurface;
    public Surface backgroundSurface;
    /**
     * Null in preview and when supportTimeDepth() is false. In that case the surface callbacks
     * only update the two surface fields.
     */
    public SurfaceStateHolder depthSurfaceManager;

    public BaseQuabeTro(RenderConfig renderConfig, ScreenSizeProvider screenSizeProvider) {
        super(renderConfig, screenSizeProvider);
        active = true;
        new Handler(Looper.getMainLooper());
        // Main-looper messages for this renderer are routed through a MessageDispatcher bound to
        // it.
        handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(9, this));
        CallbackHolder callback = new CallbackHolder();
        callback.owner = this;
        callback.enabled = false;
        // The delayed task is a DispatchRunnable that points at its callback holder, whose owner
        // is this renderer. The holder starts disabled.
        callback.task = new DispatchRunnable(21, callback);
        delayedTask = callback;
    }

    @Override
    public void create(SurfaceHolder holder, app.render.RenderConfig containerConfig, WallpaperState wallpaperState) {
        super.create(holder, containerConfig, wallpaperState);
        e_2.logDebug("BaseQuabeTro", "[create] " + wallpaperState.isPreview + ", [supportTimeDepth] " + supportTimeDepth());
        // Preview renderers never get a depth layer or a keyguard binding.
        if (!wallpaperState.isPreview && supportTimeDepth()) {
            depthSurfaceManager = new SurfaceStateHolder();
            // Through isSpecialRender(), visible starts true only for FlashCardImageRender
            // instances, unless a subclass overrides it.
            depthSurfaceManager.visible = isSpecialRender();
            setGLSurfaceHolder(depthSurfaceManager);
            keyguardServiceManager = new KeyguardServiceManager(mContext.context, this);
            keyguardServiceManager.bindKeyguardService();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (keyguardServiceManager != null) {
            keyguardServiceManager.unbindKeyguardService();
            keyguardServiceManager = null;
        }
    }

    @Override
    public void glSurfaceCreate() {
        // If the holder wants both surfaces shown but one is missing, a new request goes out
        // before the base class sets up the GL surface.
        if (depthSurfaceManager != null && depthSurfaceManager.isShowFgAndBg()
                && (foregroundSurface == null || backgroundSurface == null)) {
            if (keyguardServiceManager != null) {
                keyguardServiceManager.requestSurface();
            }
        }
        super.glSurfaceCreate();
    }

    public final void pauseDepthSurface() {
        if (depthSurfaceManager == null) {
            return;
        }
        depthSurfaceManager.setShowFgAndBgSurface(false);
    }

    public boolean isSpecialRender() {
        return this instanceof FlashCardImageRender;
    }

    public final void showFgAndBgSurface() {
        // Acts only while the keyguard is locked; at any other time the call does nothing.
        if (depthSurfaceManager != null && WallpaperUtils.isKeyguardLocked()) {
            depthSurfaceManager.setShowFgAndBgSurface(true);
            if (foregroundSurface == null || backgroundSurface == null) {
                if (keyguardServiceManager != null) {
                    keyguardServiceManager.requestSurface();
                } else {
                    e_2.logWarn("BaseQuabeTro", "showFgAndBgSurface mKeyguardServiceManager is null.");
                }
            }
        }
    }

    @Override
    public final void onBgSurfaceCreated(Surface surface) {
        e_2.logDebug("BaseQuabeTro", "onBgSurfaceCreated");
        backgroundSurface = surface;
        if (depthSurfaceManager != null) {
            depthSurfaceManager.bgSurface = surface;
            depthSurfaceManager.onBgSurfaceCreated();
            // A render is requested only when the holder exists to receive the new surface.
            super.requestRending();
        }
    }

    @Override
    public final void onBgSurfaceUpdated(Surface surface) {
    }

    @Override
    public final void onBgSurfaceDestroyed() {
        e_2.logDebug("BaseQuabeTro", "onBgSurfaceDestroyed");
        backgroundSurface = null;
        if (depthSurfaceManager != null) {
            // Hides the depth layer before detaching the surface. It stays hidden until
            // showFgAndBgSurface() turns it on again.
            pauseDepthSurface();
            depthSurfaceManager.bgSurface = null;
            depthSurfaceManager.onBgSurfaceDestroyed();
        }
    }

    @Override
    public void onBgSurfaceSizeChanged(Surface surface, int width, int height) {
        androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "onBgSurfaceSizeChanged-width=", ",height=", "BaseQuabeTro");
        if (depthSurfaceManager != null) {
            depthSurfaceManager.bgSurface = surface;
            // Sizes are passed short side first: a 2400x1080 report becomes (1080, 2400), while
            // 1080x2400 passes through unchanged.
            if (width > height) {
                depthSurfaceManager.onBgSurfaceChanged(height, width);
            } else {
                depthSurfaceManager.onBgSurfaceChanged(width, height);
            }
        }
    }

    @Override
    public final void onFgSurfaceCreated(Surface surface) {
        e_2.logDebug("BaseQuabeTro", "onFgSurfaceCreated");
        foregroundSurface = surface;
        if (depthSurfaceManager != null) {
            depthSurfaceManager.fgSurface = surface;
            depthSurfaceManager.onFgSurfaceCreated();
            super.requestRending();
        }
    }

    @Override
    public final void onFgSurfaceUpdated(Surface surface) {
    }

    @Override
    public final void onFgSurfaceDestroyed() {
        e_2.logDebug("BaseQuabeTro", "onFgSurfaceDestroyed");
        foregroundSurface = null;
        if (depthSurfaceManager != null) {
            pauseDepthSurface();
            depthSurfaceManager.fgSurface = null;
            depthSurfaceManager.onFgSurfaceDestroyed();
        }
    }

    @Override
    public void onFgSurfaceSizeChanged(Surface surface, int width, int height) {
        androidx.exifinterface.media.a_2.logIntPairDebug(width, height, "onFgSurfaceSizeChanged-width=", ",height=", "BaseQuabeTro");
        if (depthSurfaceManager != null) {
            depthSurfaceManager.fgSurface = surface;
            if (width > height) {
                depthSurfaceManager.onFgSurfaceChanged(height, width);
            } else {
                depthSurfaceManager.onFgSurfaceChanged(width, height);
            }
        }
    }

    /** Ends the frame boost, as the delayed pause message 1000 does. */
    public final void stopRendering() {
        com.torviria.core.utils.f_2.frameBoost(false, this.mWallpaperState.isPreview);
    }

    @Override
    public final void requestRending() {
        // Same missing-surface check as glSurfaceCreate(), so each render request asks again until
        // both surfaces are present.
        if (depthSurfaceManager != null && depthSurfaceManager.isShowFgAndBg()
                && (foregroundSurface == null || backgroundSurface == null)) {
            if (keyguardServiceManager != null) {
                keyguardServiceManager.requestSurface();
            }
        }
        super.requestRending();
    }

    /**
     * Read in create() to decide whether the depth layer and the keyguard binding are set up.
     */
    public abstract boolean supportTimeDepth();
}
