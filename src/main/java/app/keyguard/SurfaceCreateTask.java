/*
 * Rebuilds one EGL window surface for the render thread owned by a SurfaceCallback, and the index
 * chooses which one: 0 replaces the surface stored in the helper's borderOrUpdater field, and any
 * other value replaces the one in effectHolder. Each branch logs any missing EGL object and
 * destroys the old surface. It then reads the SurfaceCallback back through the helper's weak
 * reference and creates a new window surface through its gamutHelper, using a Surface held in its
 * callbacks. A missing reference ends the run without a log entry, and the helper fields stay as
 * they were set up to that point.
 */
package app.keyguard;

import android.view.Surface;

import app.log.WallpaperUtils;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import view.effect.RasterEffectController;

/**
 * The calling thread's id is logged at the start of each branch, so the warnings show which thread
 * ran this task.
 */
public final class SurfaceCreateTask implements Runnable {
    /**
     * A value of 0 selects the borderOrUpdater rebuild, and every other value, including
     * negatives, falls to the default branch.
     */
    public final int index;
    public final SurfaceCallback callback;

    public SurfaceCreateTask(SurfaceCallback surfaceCallback, int i) {
        this.index = i;
        this.callback = surfaceCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                GLThread gLThread = this.callback.renderThread;
                // Branch 0 does nothing unless the render thread reports its EGL surface as
                // created, while the default branch makes no such check.
                if (gLThread.eglSurfaceCreated) {
                    RasterEffectController rasterEffectController = gLThread.eglHelper;
                    WallpaperUtils.logVLogWarn("EglHelper", "fgSurfaceCreate()  tid=" + Thread.currentThread().getId());
                    // These three checks only log. The run goes on even when the EGL, display or
                    // config is null, and those values are still passed to createWindowSurface
                    // below.
                    if (((EGL10) rasterEffectController.eglOrResources) == null) {
                        WallpaperUtils.logVLogWarn("EglHelper", "[fgSurfaceCreate] egl not initialized");
                    }
                    if (((EGLDisplay) rasterEffectController.displayOrGroup) == null) {
                        WallpaperUtils.logVLogWarn("EglHelper", "[fgSurfaceCreate] eglDisplay not initialized");
                    }
                    if (((EGLConfig) rasterEffectController.configOrConfigure) == null) {
                        WallpaperUtils.logVLogWarn("EglHelper", "[fgSurfaceCreate] mEglConfig not initialized");
                    }
                    // The old surface is destroyed before the weak reference is read. If the
                    // SurfaceCallback has been collected, or has no callbacks or no Surface, the
                    // task ends with no surface in this slot.
                    rasterEffectController.destroyFgSurface();
                    SurfaceCallback surfaceCallback = (SurfaceCallback) ((WeakReference) rasterEffectController.renderRef).get();
                    if (surfaceCallback != null && surfaceCallback.callbacks != null) {
                        // Branch 0 takes the Surface held in the callbacks' bgSurface field and
                        // stores the EGL surface built from it in borderOrUpdater.
                        Surface surface = surfaceCallback.callbacks.bgSurface;
                        if (surface != null) {
                            rasterEffectController.borderOrUpdater = surfaceCallback.gamutHelper.createWindowSurface((EGL10) rasterEffectController.eglOrResources, (EGLDisplay) rasterEffectController.displayOrGroup, (EGLConfig) rasterEffectController.configOrConfigure, surface);
                            WallpaperUtils.logVLogDebug("EglHelper", "fgSurfaceCreate mFgEGLSurface:" + ((EGLSurface) rasterEffectController.borderOrUpdater) + ",mEgl.eglGetError()=" + ((EGL10) rasterEffectController.eglOrResources).eglGetError());
                            EGLSurface eGLSurface = (EGLSurface) rasterEffectController.borderOrUpdater;
                            // This failure is
                            // only logged; the field keeps the failed value.
                            if ((eGLSurface == null || eGLSurface == EGL10.EGL_NO_SURFACE) && ((EGL10) rasterEffectController.eglOrResources).eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                                WallpaperUtils.logVLogError("EglHelper", "fgSurfaceCreate returned EGL_BAD_NATIVE_WINDOW.");
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                RasterEffectController rasterEffectController2 = this.callback.renderThread.eglHelper;
                WallpaperUtils.logVLogWarn("EglHelper", "bgSurfaceCreate()  tid=" + Thread.currentThread().getId());
                if (((EGL10) rasterEffectController2.eglOrResources) == null) {
                    WallpaperUtils.logVLogWarn("EglHelper", "[bgSurfaceCreate] egl not initialized");
                }
                if (((EGLDisplay) rasterEffectController2.displayOrGroup) == null) {
                    WallpaperUtils.logVLogWarn("EglHelper", "[bgSurfaceCreate] eglDisplay not initialized");
                }
                if (((EGLConfig) rasterEffectController2.configOrConfigure) == null) {
                    WallpaperUtils.logVLogWarn("EglHelper", "[bgSurfaceCreate] mEglConfig not initialized");
                }
                rasterEffectController2.destroyBgSurface();
                SurfaceCallback surfaceCallback2 = (SurfaceCallback) ((WeakReference) rasterEffectController2.renderRef).get();
                if (surfaceCallback2 != null && surfaceCallback2.callbacks != null) {
                    // The default branch takes the Surface held in fgSurface and stores the EGL
                    // surface built from it in effectHolder.
                    Surface surface2 = surfaceCallback2.callbacks.fgSurface;
                    if (surface2 != null) {
                        rasterEffectController2.effectHolder = surfaceCallback2.gamutHelper.createWindowSurface((EGL10) rasterEffectController2.eglOrResources, (EGLDisplay) rasterEffectController2.displayOrGroup, (EGLConfig) rasterEffectController2.configOrConfigure, surface2);
                        WallpaperUtils.logVLogDebug("EglHelper", "bgSurfaceCreate mBgEGLSurface:" + ((EGLSurface) rasterEffectController2.effectHolder));
                        EGLSurface eGLSurface2 = (EGLSurface) rasterEffectController2.effectHolder;
                        // EGL_BAD_NATIVE_WINDOW is logged only, and no retry
                        // follows.
                        if ((eGLSurface2 == null || eGLSurface2 == EGL10.EGL_NO_SURFACE) && ((EGL10) rasterEffectController2.eglOrResources).eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                            WallpaperUtils.logVLogError("EglHelper", "bgSurfaceCreate returned EGL_BAD_NATIVE_WINDOW.");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
