package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class TorlaVik11 extends TorlaVik {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug("TorlaVik", "TorlaVik11 onCreate");
        // Set after super.onCreate(); onDestroy later passes this id to cleanCacheFile.
        this.variantId = 11;
    }
}
