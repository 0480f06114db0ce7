/*
 * Wallpaper service that builds the Graphics ShotWallpaperEngine, with its own engineType or with
 * an apply type taken from the wallpaper description.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.service.wallpaper.WallpaperService;

import app.galmelix.ShotWallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;

/**
 * Graphics wallpaper service; its engine is the Graphics variant of ShotWallpaperEngine.
 */
public class Graphics extends WallpaperServiceBase {
    /**
     * Stays -1 until a subclass onCreate sets it; the no-argument engine path passes it on.
     */
    public int engineType = -1;

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        e_2.logDebug("Graphics", "onCreateEngine");
        return new ShotWallpaperEngine(this, this.engineType, false);
    }

    // Android 16 calls this overload; against older platforms it is a plain method.
    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            // Without multi-engine support in the description, the plain path runs with engineType
            // and false.
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        e_2.logDebug("Graphics", "onCreateEngine: applyType=" + resolveApplyType);
        // On the multi-engine path the resolved apply type takes the place of engineType, and the
        // flag is true.
        return new ShotWallpaperEngine(this, resolveApplyType, true);
    }
}
