/*
 * Wraps the base GL image renderer and forwards the surface create, change and draw callbacks to a
 * DeskImageRenderer built in create, so create must run before any GL callback. After the first
 * draw and after each forced refresh, it posts the delayed-refresh controller's holder task for
 * 1000 ms and message 101 for 500 ms on a main-thread handler, clearing oneFrameReady.
 * refreshOneFrame cancels both pending items, resumes rendering and requests a frame before
 * rescheduling them.
 */
package app.render4;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.quabetro.DefaultQuabeTro;
import app.handler.MessageDispatcher;
import app.keyguard.ScreenSizeProvider;
import app.mesh.AlgoServiceController;
import app.wallpaper.preview.TaskDispatcher;
import app.wallpaper.DeskImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.render.RenderConfig;
import app.state.WallpaperState;

public final class DeskRender extends GLImageRenderer {
    public DeskImageRenderer renderHelper;
    /**
     * Set true at the start of refreshOneFrame and false again once message 101 is rescheduled,
     * both there and after the first draw.
     */
    public boolean oneFrameReady = true;
    /**
     * Starts true and is cleared by the first glSurfaceDraw; nothing in this class sets it true
     * again, so that scheduling block runs once per instance.
     */
    public boolean drawPending = true;
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(17, this));
    public final AlgoServiceController delayedRefresh = new AlgoServiceController(this);

    public DeskRender(ScreenSizeProvider wallpaperStateProvider) {
        super(createQuabeTro(), wallpaperStateProvider);
    }

    // Depth render handed to the base renderer, with portraitMode set to 0
    private static com.vivo.livewallpaper.sdk.r2d.render.RenderConfig createQuabeTro() {
        com.vivo.livewallpaper.sdk.r2d.render.RenderConfig quabeTro = new DefaultQuabeTro(0);
        quabeTro.portraitMode = 0;
        return quabeTro;
    }

    @Override // com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer
    public final void create(SurfaceHolder surfaceHolder, RenderConfig renderConfig, WallpaperState wallpaperState) {
        super.create(surfaceHolder, renderConfig, wallpaperState);
        this.renderHelper = new DeskImageRenderer(renderConfig, wallpaperState, this);
    }

    @Override // com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        this.renderHelper.onSurfaceChanged(width, height);
    }

    @Override // com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        this.renderHelper.onSurfaceCreated();
    }

    @Override // com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer
    public final void glSurfaceDraw() {
        super.glSurfaceDraw();
        this.renderHelper.onDraw();
        if (this.drawPending) {
            // The bound flag is written under the same monitor that refreshOneFrame uses.
            synchronized (this.delayedRefresh) {
                this.delayedRefresh.bound = false;
            }
            ((DeskRender) this.delayedRefresh.delegate).handler.postDelayed((TaskDispatcher) this.delayedRefresh.holder, 1000L);
            this.oneFrameReady = false;
            // Removing message 101 before sending it keeps at most one copy queued from this code,
            // so each new schedule restarts the 500 ms wait instead of stacking.
            this.handler.removeMessages(101);
            this.handler.sendEmptyMessageDelayed(101, 500L);
            this.drawPending = false;
        }
    }

    @Override // com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        com.bumptech.glide.e_2.logInfo("DeskRender", "onSurfaceChanged: width=" + width + ", height=" + height);
        refreshOneFrame(width, height);
    }

    @Override // com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer
    public final void refreshOneFrame(int width, int height) {
        super.refreshOneFrame(width, height);
        this.oneFrameReady = true;
        this.handler.removeMessages(101);
        com.torviria.core.utils.f_2.frameBoost(true, this.mWallpaperState.isPreview);
        // bound is true while the queued task is removed and a frame is requested, then false
        // again before the task is reposted.
        synchronized (this.delayedRefresh) {
            this.delayedRefresh.bound = true;
        }
        ((DeskRender) this.delayedRefresh.delegate).handler.removeCallbacks((TaskDispatcher) this.delayedRefresh.holder);
        resume();
        requestRending();
        synchronized (this.delayedRefresh) {
            this.delayedRefresh.bound = false;
        }
        ((DeskRender) this.delayedRefresh.delegate).handler.postDelayed((TaskDispatcher) this.delayedRefresh.holder, 1000L);
        this.oneFrameReady = false;
        this.handler.removeMessages(101);
        this.handler.sendEmptyMessageDelayed(101, 500L);
    }

    @Override // com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer
    public final void glSurfaceDraw(int width, int height) {
        // The size arguments are ignored; drawing goes through the no-argument glSurfaceDraw,
        // including its one-time scheduling.
        glSurfaceDraw();
    }
}
