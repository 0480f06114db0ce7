package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class TorlaVik10 extends TorlaVik {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug("TorlaVik", "TorlaVik10 onCreate");
        // Set after super.onCreate(); onDestroy later passes this id to cleanCacheFile.
        this.variantId = 10;
    }
}
