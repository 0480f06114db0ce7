package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.service.wallpaper.WallpaperService;

import app.galmelix.WallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.wallpaper.WallpaperDisplayHelper;

import com.vivo.livewallpaper.box.WallpaperApplication;

public class ScreenOn extends WallpaperServiceBase {
    /**
     * Final and never reassigned, so the no-argument engine always gets -1.
     */
    public final int engineType = -1;

    @Override
    public final void postDelayedRefresh() {
        // Posts message 9 on the shared main handler, due 2000 ms from now.
        WallpaperApplication.mainHandler.sendEmptyMessageDelayed(9, 2000L);
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        // A null token clears every pending callback and message on the shared handler, including
        // any delayed refresh.
        WallpaperApplication.mainHandler.removeCallbacksAndMessages(null);
        return new WallpaperEngine(this, this.engineType, false);
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Done before the multi-engine check, so both branches start with an empty handler queue.
        WallpaperApplication.mainHandler.removeCallbacksAndMessages(null);
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        return new WallpaperEngine(this, resolveApplyType, true);
    }
}
