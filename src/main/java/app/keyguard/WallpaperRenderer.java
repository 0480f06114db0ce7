/*
 * Adapts the GLSurfaceView renderer callbacks, which run on the GL thread, to the view's
 * GLImageRenderer. Creation and size changes pass straight through, and each frame is drawn and
 * then closed with glSurfaceDrawEnd.
 */
package app.keyguard;

import android.opengl.GLSurfaceView;

import app.log.WallpaperUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class WallpaperRenderer implements GLSurfaceView.Renderer {

    public final WallpaperGLView view;

    public WallpaperRenderer(WallpaperGLView view) {
        this.view = view;
    }

    public final void onDrawFrame(GL10 gl) {
        // Reads view.renderer on every call, so it must be set before frames start;
        // WallpaperGLView assigns it before calling setRenderer.
        view.renderer.glSurfaceDraw();
        view.renderer.glSurfaceDrawEnd();
    }


    public final void onSurfaceChanged(GL10 gl, int i, int i2) {
        WallpaperUtils.logVLogDebug("GLView", "onSurfaceChanged() w=" + i + ", h=" + i2);
        view.renderer.glSurfaceChange(i, i2);
    }


    public final void onSurfaceCreated(GL10 gl, EGLConfig eGLConfig) {
        view.renderer.glSurfaceCreate();
        WallpaperUtils.logVLogDebug("GLView", "onSurfaceCreated()");
    }
}
