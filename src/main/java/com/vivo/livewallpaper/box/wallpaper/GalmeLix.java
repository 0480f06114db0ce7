/*
 * Wallpaper service that builds FlipEngine instances. It publishes currentService as context once
 * it is created, and passes sceneType and keepAlive to each new engine.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.service.wallpaper.WallpaperService;

import app.galmelix.FlipEngine;
import app.galmelix.WallpaperServiceBase;

import com.bumptech.glide.e_2;

/**
 * The flip wallpaper service. Its engines keep their counts here, shared by preview and desktop
 * instances, and the desktop engine registers itself as the current one. The class object is also
 * the lock the engines take around the spring animation and the video player.
 */
public class GalmeLix extends WallpaperServiceBase {
    public final String tag = "GalmeLix";
    /**
     * The same string as tag, under a second name.
     */
    public final String TAG = tag;
    /**
     * The service itself once created, as currentService; the flip engine builds its player and
     * broadcasts on it under this name.
     */
    public WallpaperServiceBase context;
    /**
     * Stays -1 unless a subclass onCreate sets it; the engines pass it to the apply lookups.
     */
    public int sceneType = -1;
    public boolean keepAlive;
    public FlipEngine currentEngine;
    public int totalCreateCount;
    public int liveEngineCount;
    public int previewCreateCount;
    public int previewDestroyCount;
    public int desktopCreateCount;
    public int desktopDestroyCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // context stays null until this runs, after super.onCreate has had its chance to set
        // currentService.
        context = currentService;
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        e_2.logDebug(this.tag, "onCreateEngine");
        // sceneType and keepAlive are read when each engine is built, so a later change to them
        // affects only engines created afterwards.
        return new FlipEngine(this, sceneType, keepAlive);
    }
}
