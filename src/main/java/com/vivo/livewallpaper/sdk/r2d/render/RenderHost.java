/*
 * Operations a host gives a renderer: pause and resume, queued runnables, render requests and the
 * keyguard surface holder; notifySurfaceChanged does nothing by default.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import app.keyguard.SurfaceStateHolder;

public interface RenderHost {
    default void notifySurfaceChanged(int width, int height) {}
    void pause();
    void queueEvent(Runnable runnable);
    void requestRending();
    void resume();
    void setKeyguardSurfaceHolder(SurfaceStateHolder surfaceStateHolder);
}
