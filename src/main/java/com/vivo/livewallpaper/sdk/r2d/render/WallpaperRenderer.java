/*
 * Base for wallpaper renderers: create stores the surface holder, render configuration and
 * wallpaper state for subclasses, and onSurfaceChanged replaces the holder. Every other lifecycle,
 * input and debug hook is an empty default for subclasses to override.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.state.WallpaperState;

public abstract class WallpaperRenderer {
    public app.render.RenderConfig mDataManager;
    private SurfaceHolder mSurfaceHolder;
    public WallpaperState mWallpaperState;

    /**
     * getHolder returns null until create or onSurfaceChanged sets the holder.
     */
    public void create(SurfaceHolder surfaceHolder, app.render.RenderConfig dataManager, WallpaperState wallpaperState) {
        this.mSurfaceHolder = surfaceHolder;
        this.mDataManager = dataManager;
        this.mWallpaperState = wallpaperState;
    }

    public SurfaceHolder getHolder() {
        return this.mSurfaceHolder;
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onDebug(Bundle bundle, int i) {
    }

    public void onFoldStatusChanged(int state) {
    }

    public void onHandleInteractionEvent(int event,
                                         Bundle bundle,
                                         Object payload,
                                         int... args) {
    }

    /**
     * Only the holder is kept; the format and size are left to subclasses.
     */
    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.mSurfaceHolder = surfaceHolder;
    }

    public void onSurfaceCreate(SurfaceHolder surfaceHolder) {
    }

    public void onSurfaceDestroy(SurfaceHolder surfaceHolder) {
    }

    public void touchEvent(MotionEvent motionEvent) {
    }
}
