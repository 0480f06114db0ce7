/*
 * Lets a GL thread get its EGL window surface from an untyped native window and hand it back for
 * destruction on the same display. Implementations decide how this is done.
 */
package app.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the EGL window surface a GL thread draws to.
 */
public interface WindowSurfaceFactory {
    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
