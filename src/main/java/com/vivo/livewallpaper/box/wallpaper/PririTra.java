package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.os.Process;
import android.service.wallpaper.WallpaperService;

import app.galmelix.CardViewHelper;
import app.galmelix.WallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.log.WallpaperUtils;
import app.wallpaper.BehaviorManager;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;

public class PririTra extends WallpaperServiceBase {
    public PririTra serviceRef;
    /**
     * Stays -1 until a subclass onCreate sets it; onDestroy passes it to cleanCacheFile.
     */
    public int variantId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // The cache reset in onDestroy looks up the manager through this reference, so it must be
        // set here first.
        this.serviceRef = this;
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(5), toString());
        e_2.logInfo("PririTra", "[service onCreate]");
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        f_2.reportVBoost(true);
        return new WallpaperEngine(this, 3, false);
    }

    @Override
    public final void onDestroy() {
        // The base teardown runs first here, before the shared cache is cleared, unlike Raster.
        super.onDestroy();
        // Reset the cached check result before the service goes away
        BehaviorManager behaviorManager = BehaviorManager.getInstance(this.serviceRef);
        behaviorManager.mNightModeManager = null;
        behaviorManager.refCount = Integer.MIN_VALUE;
        // Logged after the reset, so this always prints null.
        e_2.logInfo("HierarchyMergeChecker", "clearCache: mCachedResult:" + behaviorManager.mNightModeManager);
        WallpaperUtils.cleanCacheFile(this, "PririTra", this.variantId);
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Called before the check; the fallback path calls it a second time.
        f_2.reportVBoost(true);
        if (WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
            e_2.logDebug("PririTra", "onCreateEngine: applyType = " + resolveApplyType);
            return new WallpaperEngine(this, resolveApplyType, true);
        }
        return onCreateEngine();
    }
}
