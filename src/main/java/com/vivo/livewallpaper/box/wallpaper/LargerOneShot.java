/*
 * Wallpaper service for the one-shot unlock video that builds a WallpaperEngine and keeps a source
 * id bean and a bitmap for it. Engines get variantId or a resolved apply type. onDestroy cleans
 * the cache files under this service's name and variantId.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import app.galmelix.WallpaperEngine;
import app.galmelix.WallpaperServiceBase;
import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

/**
 * One-shot unlock video service. The engine fills sourceIdBean in onCreate and reads it, together
 * with bitmap, when it computes the wallpaper colors.
 */
public class LargerOneShot extends WallpaperServiceBase {
    /**
     * Stays -1 until a subclass onCreate sets it; onDestroy passes it to cleanCacheFile.
     */
    public int variantId = -1;
    public SourceIdBean sourceIdBean;
    public Bitmap bitmap;

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        e_2.logDebug("LargerOneShot", "onCreateEngine");
        // Plain path: the engine gets variantId, which is still -1 if no subclass set it, and
        // false.
        return new WallpaperEngine(this, this.variantId, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache is cleaned after super.onDestroy, under the name LargerOneShot and the same
        // variantId that the engines were given.
        WallpaperUtils.cleanCacheFile(this, "LargerOneShot", this.variantId);
    }

    // Android 16 calls this overload; against older platforms it is a plain method.
    public final WallpaperService.Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        // Falls back to the plain path when the description does not support multiple engines.
        if (!WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            return onCreateEngine();
        }
        int resolveApplyType = WallpaperDisplayHelper.resolveApplyType(this, wallpaperDescription);
        e_2.logDebug("LargerOneShot", "onCreateEngine: applyType=" + resolveApplyType);
        return new WallpaperEngine(this, resolveApplyType, true);
    }
}
