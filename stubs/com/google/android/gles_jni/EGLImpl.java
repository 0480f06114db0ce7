// Stand-in for the platform's native EGL binding com.google.android.gles_jni.EGLImpl (what EGLContext.getEGL() returns): a plain Java EGL10 with no GPU and no driver.
package com.google.android.gles_jni;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/** One display, configs made of the attributes asked for, and surfaces/contexts that live until destroyed. */
public class EGLImpl implements EGL10 {
    private final EGLDisplay display = new EGLDisplayImpl(1);
    private long nextHandle = 1;
    private final Set<Object> live = new HashSet<>();
    private final ThreadLocal<Integer> error = ThreadLocal.withInitial(() -> EGL_SUCCESS);
    private final ThreadLocal<Object[]> current = ThreadLocal.withInitial(() -> new Object[] {EGL_NO_DISPLAY, EGL_NO_SURFACE, EGL_NO_SURFACE, EGL_NO_CONTEXT});
    /** Like Android's display, initialize and terminate are counted: the last terminate releases all. */
    private int initCount;

    private static final class Config extends EGLConfig {
        final int[] attribs;

        Config(int[] attribs) {
            this.attribs = attribs == null ? new int[] {EGL_NONE} : attribs.clone();
        }
    }

    private boolean fail(int code) {
        error.set(code);
        return false;
    }

    private synchronized boolean valid(EGLDisplay dpy) {
        return dpy == display && initCount > 0 || fail(dpy == display ? EGL_NOT_INITIALIZED : EGL_BAD_DISPLAY);
    }

    private synchronized boolean isLive(Object o) {
        return live.contains(o);
    }

    private synchronized <T> T add(T o) {
        live.add(o);
        return o;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? display : EGL_NO_DISPLAY;
    }

    public synchronized boolean eglInitialize(EGLDisplay dpy, int[] majorMinor) {
        if (dpy != display) {
            return fail(EGL_BAD_DISPLAY);
        }
        initCount++;
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    public synchronized boolean eglTerminate(EGLDisplay dpy) {
        if (dpy != display) {
            return fail(EGL_BAD_DISPLAY);
        }
        if (initCount > 0 && --initCount == 0) {
            live.clear();
        }
        return true;
    }

    public boolean eglChooseConfig(EGLDisplay dpy, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (!valid(dpy)) {
            return false;
        }
        if (numConfig == null || numConfig.length < 1) {
            return fail(EGL_BAD_PARAMETER);
        }
        // This always reports exactly one config, built from the requested attributes and never
        // matched against anything, unlike a real EGL driver, which returns its own configs that
        // match.
        numConfig[0] = 1;
        if (configs != null && configSize > 0) {
            configs[0] = new Config(attribList);
        }
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay dpy, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(dpy, null, configs, configSize, numConfig);
    }

    public boolean eglGetConfigAttrib(EGLDisplay dpy, EGLConfig config, int attribute, int[] value) {
        if (!valid(dpy)) {
            return false;
        }
        if (!(config instanceof Config)) {
            return fail(EGL_BAD_CONFIG);
        }
        int[] attribs = ((Config) config).attribs;
        // The value comes back as it was asked for, or as 0 when it was not asked for, where a
        // real driver reports the config's actual values.
        value[0] = 0;
        for (int i = 0; i + 1 < attribs.length && attribs[i] != EGL_NONE; i += 2) {
            if (attribs[i] == attribute) {
                value[0] = attribs[i + 1];
            }
        }
        return true;
    }

    public synchronized EGLContext eglCreateContext(EGLDisplay dpy, EGLConfig config, EGLContext shareContext, int[] attribList) {
        if (!valid(dpy)) {
            return EGL_NO_CONTEXT;
        }
        if (!(config instanceof Config)) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_CONTEXT;
        }
        // shareContext and attribList are ignored here, unlike real EGL, which shares objects with
        // shareContext and reads the client version from the list.
        return add(new EGLContextImpl(++nextHandle));
    }

    private synchronized EGLSurface createSurface(EGLDisplay dpy, EGLConfig config, boolean hasTarget) {
        if (!valid(dpy)) {
            return EGL_NO_SURFACE;
        }
        if (!(config instanceof Config)) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_SURFACE;
        }
        if (!hasTarget) {
            fail(EGL_BAD_NATIVE_WINDOW);
            return EGL_NO_SURFACE;
        }
        return add(new EGLSurfaceImpl(++nextHandle));
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay dpy, EGLConfig config, Object nativeWindow, int[] attribList) {
        // Any non-null native window is accepted here, whereas Android's EGLImpl takes only a
        // Surface, SurfaceView, SurfaceHolder or SurfaceTexture and throws for anything else.
        return createSurface(dpy, config, nativeWindow != null);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay dpy, EGLConfig config, int[] attribList) {
        return createSurface(dpy, config, true);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay dpy, EGLConfig config, Object nativePixmap, int[] attribList) {
        return createSurface(dpy, config, nativePixmap != null);
    }

    public synchronized boolean eglDestroyContext(EGLDisplay dpy, EGLContext context) {
        return valid(dpy) && (live.remove(context) || fail(EGL_BAD_CONTEXT));
    }

    public synchronized boolean eglDestroySurface(EGLDisplay dpy, EGLSurface surface) {
        return valid(dpy) && (live.remove(surface) || fail(EGL_BAD_SURFACE));
    }

    public boolean eglMakeCurrent(EGLDisplay dpy, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (context == EGL_NO_CONTEXT && draw == EGL_NO_SURFACE && read == EGL_NO_SURFACE) {
            current.set(new Object[] {EGL_NO_DISPLAY, EGL_NO_SURFACE, EGL_NO_SURFACE, EGL_NO_CONTEXT});
            return true;
        }
        if (!valid(dpy)) {
            return false;
        }
        if (!isLive(context)) {
            return fail(EGL_BAD_CONTEXT);
        }
        if (!isLive(draw) || !isLive(read)) {
            return fail(EGL_BAD_SURFACE);
        }
        current.set(new Object[] {dpy, draw, read, context});
        return true;
    }

    public boolean eglSwapBuffers(EGLDisplay dpy, EGLSurface surface) {
        return valid(dpy) && (isLive(surface) || fail(EGL_BAD_SURFACE));
    }

    public boolean eglCopyBuffers(EGLDisplay dpy, EGLSurface surface, Object nativePixmap) {
        return valid(dpy) && (isLive(surface) || fail(EGL_BAD_SURFACE));
    }

    public int eglGetError() {
        int code = error.get();
        error.set(EGL_SUCCESS);
        return code;
    }

    public EGLContext eglGetCurrentContext() {
        return (EGLContext) current.get()[3];
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return (EGLDisplay) current.get()[0];
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return (EGLSurface) current.get()[readdraw == EGL_READ ? 2 : 1];
    }

    public boolean eglQueryContext(EGLDisplay dpy, EGLContext context, int attribute, int[] value) {
        // Both queries always fail with EGL_BAD_ATTRIBUTE for a live handle and never fill value,
        // unlike real EGL, which answers attributes such as a surface's width.
        return valid(dpy) && (isLive(context) || fail(EGL_BAD_CONTEXT)) && fail(EGL_BAD_ATTRIBUTE);
    }

    public boolean eglQuerySurface(EGLDisplay dpy, EGLSurface surface, int attribute, int[] value) {
        return valid(dpy) && (isLive(surface) || fail(EGL_BAD_SURFACE)) && fail(EGL_BAD_ATTRIBUTE);
    }

    public String eglQueryString(EGLDisplay dpy, int name) {
        if (!valid(dpy)) {
            return null;
        }
        switch (name) {
            case EGL_VENDOR: return "host";
            case EGL_VERSION: return "1.4";
            case EGL_EXTENSIONS: return "";
            default: fail(EGL_BAD_PARAMETER); return null;
        }
    }

    public boolean eglReleaseThread() {
        current.remove();
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
