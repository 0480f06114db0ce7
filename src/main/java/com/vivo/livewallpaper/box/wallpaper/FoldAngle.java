/*
 * Wallpaper service that creates a FoldAngleEngine from the service alone. The engines read and
 * update the public fields here, which are shared by all engines of one service instance.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.service.wallpaper.WallpaperService;

import app.galmelix.FoldAngleEngine;
import app.galmelix.WallpaperServiceBase;

import com.bumptech.glide.e_2;

/**
 * Fold-angle wallpaper service. Its engines keep their counts here, shared by preview and desktop
 * instances; a desktop engine registers itself as the primary or the secondary screen's engine.
 * The class object is also the lock the engines take around the video codec.
 */
public class FoldAngle extends WallpaperServiceBase {
    public final String logTag = "FoldAngle";
    /**
     * Stays -1 until a subclass onCreate sets it; the engines pass it to the apply lookups.
     */
    public int serviceFlag = -1;
    public FoldAngleEngine primaryEngine;
    public FoldAngleEngine secondaryEngine;
    public int createCount;
    public int liveCount;
    public int previewCreateCount;
    public int previewDestroyCount;
    public int desktopCreateCount;
    public int desktopDestroyCount;

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        e_2.logDebug(this.logTag, "onCreateEngine");
        // This is the only creation path: there is no WallpaperDescription overload, so preview
        // and desktop engines are built the same way.
        return new FoldAngleEngine(this);
    }
}
