package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.os.Process;
import android.service.wallpaper.WallpaperService;

import app.galmelix.CardViewHelper;
import app.galmelix.RasterEngine;
import app.galmelix.WallpaperServiceBase;
import app.log.WallpaperUtils;
import app.wallpaper.BehaviorManager;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.protocol.LogUtils;

public class Raster extends WallpaperServiceBase {
    /**
     * Stays -1 until a subclass onCreate sets it; onDestroy passes it to cleanCacheFile.
     */
    public int variantId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(3), toString());
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        LogUtils.d("RasterService", "onCreateEngine");
        f_2.reportVBoost(true);
        // Fixed apply type 3 with false; the description overload falls back here.
        return new RasterEngine(this, 3, false);
    }

    @Override
    public final void onDestroy() {
        // Reset the cached check result before the service goes away
        BehaviorManager behaviorManager = BehaviorManager.getInstance(this.currentService);
        // The result and key are reset together, so a later lookup cannot pair the old key with a
        // cleared result.
        behaviorManager.mNightModeManager = null;
        behaviorManager.refCount = Integer.MIN_VALUE;
        // Logged after the reset, so this always prints null.
        e_2.logInfo("HierarchyMergeChecker", "clearCache: mCachedResult:" + behaviorManager.mNightModeManager);
        // Runs before super.onDestroy(), while the service is still fully alive.
        WallpaperUtils.cleanCacheFile(this, "Raster", this.variantId);
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
        // The base teardown runs last here, after the shared cache and files are cleared.
        super.onDestroy();
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Called before the multi-engine check; the fallback then calls it a second time.
        f_2.reportVBoost(true);
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        LogUtils.d("RasterService", "onCreateEngine: applyType = " + resolveApplyType);
        return new RasterEngine(this, resolveApplyType, true);
    }
}
