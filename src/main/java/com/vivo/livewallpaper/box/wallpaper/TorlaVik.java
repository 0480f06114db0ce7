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

public class TorlaVik extends WallpaperServiceBase {
    /**
     * Stays -1 until a subclass onCreate sets it; onDestroy passes it to cleanCacheFile.
     */
    public int variantId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(0), toString());
        e_2.logInfo("TorlaVik", "[service onCreate]");
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        e_2.logDebug("TorlaVik", "onCreateEngine");
        // Fixed apply type 3 with false; the description overload falls back to this path.
        return new WallpaperEngine(this, 3, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), using whatever variantId the subclass set.
        WallpaperUtils.cleanCacheFile(this, "TorlaVik", this.variantId);
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Descriptions without multi-engine support get the same fixed-type engine as the
        // no-argument path.
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        e_2.logDebug("TorlaVik", "onCreateEngine: applyType=" + resolveApplyType);
        // Passes true here, while the fallback path always passes false.
        return new WallpaperEngine(this, resolveApplyType, true);
    }
}
