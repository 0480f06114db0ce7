package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.os.Process;
import android.service.wallpaper.WallpaperService;

import app.galmelix.CardViewHelper;
import app.galmelix.WallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;

public class NaturalScenery extends WallpaperServiceBase {
    /**
     * Null until onCreate assigns it; after that it always points to this service.
     */
    public NaturalScenery serviceRef;
    public int variantId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        this.serviceRef = this;
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(1), toString());
        e_2.logInfo("NaturalScenery", "[service onCreate]");
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        // The description overload also calls this before falling back here, so that path calls it
        // twice.
        f_2.reportVBoost(true);
        // Fixed apply type 4, unlike the 3 used by TorlaVik and Sticker.
        return new WallpaperEngine(this, 4, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Called before the multi-engine check, so both branches run it.
        f_2.reportVBoost(true);
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        return new WallpaperEngine(this, resolveApplyType, true);
    }
}
