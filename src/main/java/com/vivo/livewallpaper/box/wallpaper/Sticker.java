package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.os.Process;
import android.service.wallpaper.WallpaperService;

import app.galmelix.CardViewHelper;
import app.galmelix.WallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;

public class Sticker extends WallpaperServiceBase {
    public Sticker serviceRef;
    /**
     * Stays -1 until a subclass onCreate sets it; onDestroy passes it to cleanCacheFile.
     */
    public int variantId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until this line runs; after that it always points to this service.
        this.serviceRef = this;
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(4), toString());
        e_2.logInfo("Sticker", "[service onCreate]");
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        f_2.reportVBoost(true);
        return new WallpaperEngine(this, 3, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), using the id the subclass set.
        WallpaperUtils.cleanCacheFile(this, "Sticker", this.variantId);
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Called before the check; the fallback path calls it a second time.
        f_2.reportVBoost(true);
        // The branches are flipped compared with the sibling services, but the behavior is the
        // same.
        if (WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
            e_2.logDebug("Sticker", "onCreateEngine: applyType = " + resolveApplyType);
            return new WallpaperEngine(this, resolveApplyType, true);
        }
        return onCreateEngine();
    }
}
