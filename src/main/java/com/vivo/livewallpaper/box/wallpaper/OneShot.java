package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.os.Process;
import android.service.wallpaper.WallpaperService;

import app.galmelix.CardViewHelper;
import app.galmelix.ShotWallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.wallpaper.WallpaperDisplayHelper;

import com.torviria.core.utils.f_2;

public class OneShot extends WallpaperServiceBase {
    public static final int DEFAULT_TYPE = 0;
    public final String logTag = "OneShotService";
    /**
     * Stays -1 until a subclass onCreate overwrites it; the no-argument engine path passes it on
     * unchanged.
     */
    public int engineType = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(2), toString());
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        f_2.reportVBoost(true);
        // The base class sets no engineType, so only the subclasses supply a value other than -1.
        return new ShotWallpaperEngine(this, this.engineType, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Called before the multi-engine check; the fallback then calls it a second time.
        f_2.reportVBoost(true);
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        // Uses the resolved apply type here and ignores engineType.
        return new ShotWallpaperEngine(this, resolveApplyType, true);
    }
}
