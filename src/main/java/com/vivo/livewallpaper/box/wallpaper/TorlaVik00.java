package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class TorlaVik00 extends TorlaVik {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug("TorlaVik", "TorlaVik00 onCreate");
        // Set after super.onCreate(); onDestroy later passes this id to cleanCacheFile.
        this.variantId = 100;
    }
}
