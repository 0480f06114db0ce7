package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.service.wallpaper.WallpaperService;

import app.galmelix.WallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.wallpaper.WallpaperDisplayHelper;

public class StyleOneShot extends WallpaperServiceBase {
    /**
     * Final and never reassigned, so the fallback engine always gets -1.
     */
    public final int engineType = -1;

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine(this, this.engineType, false);
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Descriptions without multi-engine support use the fixed -1 engine with false.
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        return new WallpaperEngine(this, resolveApplyType, true);
    }
}
