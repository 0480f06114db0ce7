/*
 * Wallpaper service that builds a WallpaperEngine for the light-shadow wallpaper. It pairs setup
 * calls in onCreate and onCreateEngine with teardown calls in onDestroy. The object's toString is
 * the identity passed both to initAndReportPermission and to destroyVBoost, and reportVBoost(true)
 * is sent for each engine created while reportVBoost(false) is sent once on destroy.
 */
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

/**
 * The light-shadow wallpaper service; LightShadow01, 1, 10 and 11 are its per-screen variants.
 * Its engines are WallpaperEngine of engine type 1, which reads variantId and currentService.
 */
public class LightShadow extends WallpaperServiceBase {
    /**
     * Stays -1 until a subclass onCreate sets it; onDestroy passes it to cleanCacheFile.
     */
    public int variantId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // toString() identifies this service instance; onDestroy passes the same string to
        // destroyVBoost.
        f_2.initAndReportPermission(Process.myPid(), new CardViewHelper(9), toString());
        e_2.logInfo("LightShadow", "[service onCreate]");
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        e_2.logDebug("LightShadow", "onCreateEngine");
        f_2.reportVBoost(true);
        // The plain path always passes a fixed 3 with false, not variantId.
        return new WallpaperEngine(this, 3, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: super first, then the cache files under variantId, then
        // reportVBoost(false), then destroyVBoost for the same pid and identity as onCreate.
        WallpaperUtils.cleanCacheFile(this, "LightShadow", this.variantId);
        f_2.reportVBoost(false);
        f_2.destroyVBoost(Process.myPid(), toString());
    }

    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // When this path falls back, reportVBoost(true) runs twice: once here and once inside
        // onCreateEngine().
        f_2.reportVBoost(true);
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        e_2.logDebug("LightShadow", "onCreateEngine: applyType = " + resolveApplyType);
        return new WallpaperEngine(this, resolveApplyType, true);
    }
}
