package com.vivo.livewallpaper.box.testing;

import javax.microedition.khronos.egl.EGL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GLSurfaceView's EGL setup, which has no driver on the host: the display, context and window
 * surface always come up and every frame swaps, so the GL thread calls the renderer as on a
 * device. GLES calls are Robolectric's own. Use with @Config(shadows = ShadowEglHelper.class).
 */
@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {
    @Implementation
    protected void start() {
    }

    @Implementation
    protected boolean createSurface() {
        return true;
    }

    // Object, not GL: Robolectric loads its own javax...opengles.GL, which clashes with the class path's GL.
    @Implementation
    protected Object createGL() {
        return null;
    }

    @Implementation
    protected int swap() {
        return EGL10.EGL_SUCCESS;
    }

    @Implementation
    protected void destroySurface() {
    }

    @Implementation
    protected void finish() {
    }
}
