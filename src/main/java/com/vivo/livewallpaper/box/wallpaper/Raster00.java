package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class Raster00 extends Raster {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug("RasterService", "Raster00 onCreate");
        // Set after super.onCreate(); onDestroy passes this id to cleanCacheFile.
        this.variantId = 100;
    }
}
