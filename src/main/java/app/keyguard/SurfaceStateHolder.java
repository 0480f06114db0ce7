/*
 * Holds a show-both flag for foreground and background surfaces behind a private lock, and
 * forwards those surfaces' events to the callback's render thread. Resizes pass 2 for background
 * and 3 for foreground. Creation and destruction acquire or release the render surface only when
 * the flag of callback.callbacks is set, which need not be this holder. Creation also queues a
 * PlayerCallback: 0 for foreground, and 1 for background once the EGL surface exists. Every
 * handler does nothing while callback is null.
 */
package app.keyguard;

import android.view.Surface;

import app.log.WallpaperUtils;

public final class SurfaceStateHolder {
    /**
     * Both the setter and the getter of showFgAndBg synchronize on this, so either can run on a
     * different thread.
     */
    public final Object lock;
    public Surface fgSurface;
    public Surface bgSurface;
    public SurfaceCallback callback;
    public boolean showFgAndBg;
    public boolean visible;

    public SurfaceStateHolder() {
        showFgAndBg = false;
        visible = false;
        lock = new Object();
    }

    public final boolean isShowFgAndBg() {
        synchronized (lock) {
            return showFgAndBg;
        }
    }

    public final void onBgSurfaceChanged(int width, int height) {
        if (null != callback) {
            WallpaperUtils.logVLogDebug("GLTextureView", "bgSurfaceChanged:" + width + ",height = " + height);
            callback.renderThread.onWindowResize(width, height, 2);
        }
    }

    public final void onBgSurfaceCreated() {
        SurfaceCallback cb = callback;
        if (null != cb) {
            SurfaceStateHolder surfaceStateHolder = cb.callbacks;
            if (null != surfaceStateHolder && surfaceStateHolder.isShowFgAndBg()) {
                cb.renderThread.acquireSurface();
            }
            // Background creation queues its event only after the render thread reports an EGL
            // surface, while foreground creation below queues unconditionally.
            if (cb.renderThread.eglSurfaceCreated) {
                cb.renderThread.queueEvent(new PlayerCallback(cb, 1));
            }
        }
    }

    public final void onBgSurfaceDestroyed() {
        SurfaceCallback cb = callback;
        if (null != cb) {
            SurfaceStateHolder surfaceStateHolder = cb.callbacks;
            if (null != surfaceStateHolder && surfaceStateHolder.isShowFgAndBg()) {
                WallpaperUtils.logVLogDebug("GLTextureView", "bgSurfaceDestroyed --> surfaceDestroyed");
                cb.renderThread.releaseSurface();
            }
        }
    }

    public final void onFgSurfaceChanged(int width, int height) {
        if (null != callback) {
            WallpaperUtils.logVLogDebug("GLTextureView", "fgSurfaceChanged:" + width + ",height = " + height);
            callback.renderThread.onWindowResize(width, height, 3);
        }
    }

    public final void onFgSurfaceCreated() {
        SurfaceCallback cb = callback;
        if (null != cb) {
            SurfaceStateHolder surfaceStateHolder = cb.callbacks;
            if (null != surfaceStateHolder && surfaceStateHolder.isShowFgAndBg()) {
                cb.renderThread.acquireSurface();
            }
            cb.renderThread.queueEvent(new PlayerCallback(cb, 0));
        }
    }

    public final void onFgSurfaceDestroyed() {
        SurfaceCallback cb = callback;
        if (null != cb) {
            SurfaceStateHolder surfaceStateHolder = cb.callbacks;
            if (null != surfaceStateHolder && surfaceStateHolder.isShowFgAndBg()) {
                WallpaperUtils.logVLogDebug("GLTextureView", "fgSurfaceDestroyed --> surfaceDestroyed");
                cb.renderThread.releaseSurface();
            }
        }
    }

    public final void setShowFgAndBgSurface(boolean isShow) {
        WallpaperUtils.logVLogDebug("KeyguardSurfaceHolder", "setShowFgAndBgSurface:" + isShow);
        synchronized (lock) {
            this.showFgAndBg = isShow;
        }
    }
}
