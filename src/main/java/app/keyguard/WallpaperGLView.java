/*
 * Builds a GLSurfaceView whose holder is the host's SurfaceHolder rather than its own, with an
 * OpenGL ES 3 context and a WallpaperRenderer that forwards to the GLImageRenderer. It renders
 * only when asked (mode 0). Wide color is resolved as in SurfaceCallback, and when enabled it
 * installs EglSurfaceFactory.
 */
package app.keyguard;

import android.view.SurfaceHolder;

import app.effects.DynamicHolder;
import app.log.WallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WideColorGamutUtils;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class WallpaperGLView extends BaseGLView {

    public final DynamicHolder host;

    /**
     * The host while the GLSurfaceView constructor runs: that constructor registers its callback on
     * getHolder() before this.host is assigned.
     */
    private static final ThreadLocal<DynamicHolder> constructingHost = new ThreadLocal<>();

    /**
     * Stores the host in the thread-local and returns context unchanged, so it can run inside the
     * super(...) argument, before the superclass constructor calls getHolder.
     */
    private static android.content.Context withHost(DynamicHolder host, android.content.Context context) {
        constructingHost.set(host);
        return context;
    }

    public WallpaperGLView(DynamicHolder host, ScreenSizeProvider screenSizeProvider,
            GLImageRenderer glImageRenderer) {
        super(withHost(host, screenSizeProvider.context));
        // Cleared right after super returns so the thread-local does not keep the host; from here
        // on getHolder reads this.host.
        constructingHost.remove();
        this.host = host;
        // Starting as resumed makes the first onResume a no-op, while the first onPause reaches
        // GLSurfaceView.
        this.isResumed = true;
        this.renderer = glImageRenderer;
        boolean ce = false;
        glImageRenderer.setCallback(new RenderDelegate(this));
        if (glImageRenderer.onHandleSetWideColorGamut()) {
            ce = glImageRenderer.isWideColorGamutEnabled();
        } else {
            boolean isSupport = WideColorGamutUtils.isWideColorGamutSupported();
            WallpaperUtils.logVLogDebug("GLView", "isWideColorGamutSupport = " + isSupport);
            String productModel = DeviceUtils.getProductModel();
            if (isSupport && !"PD2366".equals(productModel)) {
                ce = true;
            }
            glImageRenderer.setWideColorGamutEnable(ce);
        }
        if (ce) {
            setEGLWindowSurfaceFactory(new EglSurfaceFactory(this));
        }
        WallpaperUtils.logVLogError("GLView", "GLView");

        setEGLContextClientVersion(3);
        setRenderer(new WallpaperRenderer(this));
        setPreserveEGLContextOnPause(false);
        setRenderMode(0);
    }

    public final SurfaceHolder getHolder() {
        // host is null only while the superclass constructor runs, and the thread-local supplies
        // it during that time.
        DynamicHolder holder = host != null ? host : constructingHost.get();
        return (SurfaceHolder) holder.first;
    }
}
