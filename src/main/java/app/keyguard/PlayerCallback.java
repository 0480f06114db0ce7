package app.keyguard;

import app.log.WallpaperUtils;

/**
 * Runs on the render thread after a surface was created: surface 0 is the foreground, 1 the
 * background. The thread then checks its EGL surfaces, so a new surface gets one before the next
 * frame.
 */
public final class PlayerCallback implements Runnable {
    public final SurfaceCallback callback;
    public final int surface;

    public PlayerCallback(SurfaceCallback callback, int surface) {
        this.callback = callback;
        this.surface = surface;
    }

    @Override
    public void run() {
        WallpaperUtils.logVLogDebug("GLTextureView", (surface == 0 ? "fg" : "bg") + "SurfaceCreated");
        GLThread thread = callback.renderThread;
        if (thread != null) {
            thread.checkSurfaceState();
        }
    }
}
