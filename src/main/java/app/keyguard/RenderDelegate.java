/*
 * Forwards RenderHost calls to a WallpaperGLView. pause and resume map to onPause and onResume,
 * queueEvent and requestRending pass straight through, and pause, resume and queueEvent are
 * logged.
 */
package app.keyguard;

import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;

import app.log.WallpaperUtils;

/**
 * 接口实现类
 */
public final class RenderDelegate implements RenderHost {
    public final WallpaperGLView renderer;

    public RenderDelegate(WallpaperGLView renderer) {
        this.renderer = renderer;
    }


    @Override
    public final void pause() {
        this.renderer.onPause();
        WallpaperUtils.logLvSdkInfo("GLView", "pause");
    }

    @Override
    public final void queueEvent(Runnable runnable) {
        this.renderer.queueEvent(runnable);
        WallpaperUtils.logLvSdkInfo("GLView", "queueEvent");
    }

    @Override
    public final void requestRending() {
        this.renderer.requestRender();
    }

    @Override
    public final void resume() {
        this.renderer.onResume();
        WallpaperUtils.logLvSdkInfo("GLView", "resume");
    }

    /**
     * The holder is ignored, and nothing is stored.
     */
    @Override
    public final void setKeyguardSurfaceHolder(SurfaceStateHolder surfaceStateHolder) {
    }
}
