/*
 * Serves as two unrelated callbacks, chosen by how the kind-tagged instance is installed. One is a
 * GL window-surface factory that creates and destroys EGL window surfaces with default attributes.
 * The other is a parser that delegates a timing response to XsDateParser.
 */
package sheet;

import android.net.Uri;

import app.dash.XsDateParser;
import app.egl.WindowSurfaceFactory;
import app.loader.ParsingLoadable;
import app.log.WallpaperUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Settings object whose role is picked by kind. Kind 29 is the GL view's plain window surface
 * factory, used when no wide-gamut factory is installed. Kind 12 is a DASH source's parser for a UTC
 * timing source that answers with an xs:dateTime.
 */
public final class AnimationSettings implements WindowSurfaceFactory, ParsingLoadable.Parser {
    public final int kind;

    public AnimationSettings(int kind) {
        this.kind = kind;
    }

    /**
     * The timing source's answer in milliseconds since the epoch.
     */
    @Override
    public Object parse(Uri uri, InputStream input) throws IOException {
        // Uses a new XsDateParser on each call, so nothing is shared between parses.
        return new XsDateParser().parse(uri, input);
    }

    /**
     * Creates the window surface with no extra attributes. A native window EGL refuses is logged
     * and gives null, which the GL thread treats as a failed surface.
     */
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        try {
            // A null attribute list asks EGL for a window surface with default attributes.
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; any other failure from EGL reaches the
            // caller.
            WallpaperUtils.logErrorWithException(e, "GLTextureRenderView", "eglCreateWindowSurface");
            return null;
        }
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        // Destroys the surface without a return check, whether EGL succeeds or not.
        egl.eglDestroySurface(display, surface);
    }
}
