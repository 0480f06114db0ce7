/*
 * Creates EGL window surfaces with a fixed extra attribute list; WallpaperGLView installs this
 * factory only when wide color is enabled. An exception during creation is logged and becomes a
 * null surface, and destroySurface hands straight to EGL.
 */
package app.keyguard;

import android.opengl.GLSurfaceView;

import app.log.WallpaperUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class EglSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

    public final WallpaperGLView view;

    public EglSurfaceFactory(WallpaperGLView view) {
        this.view = view;
    }

    public final EGLSurface createWindowSurface(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig,
            Object obj) {
        WallpaperUtils.logVLogDebug("GLView", "createWindowSurface");
        // Attribute pairs passed to eglCreateWindowSurface; the list must end with EGL_NONE so EGL
        // knows where it stops.
        int[] iArr = {12445, 13456, EGL10.EGL_NONE};
        EGLSurface eGlCreateWindowSurface = null;
        // Any exception leaves the result null, so the caller receives null instead of the thrown
        // error.
        try {
            eGlCreateWindowSurface = egl10.eglCreateWindowSurface(eGLDisplay, eGLConfig, obj, iArr);
        } catch (Exception e) {
            WallpaperUtils.logErrorWithException(e, "GLView", "createWindowSurface error");
        }
        return eGlCreateWindowSurface;
    }

    public final void destroySurface(EGL10 egl10, EGLDisplay eGLDisplay, EGLSurface eGLSurface) {
        egl10.eglDestroySurface(eGLDisplay, eGLSurface);
    }
}
