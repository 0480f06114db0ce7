package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class TorlaVik01 extends TorlaVik {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug("TorlaVik", "TorlaVik01 onCreate");
        // Set after super.onCreate(); onDestroy later passes this id to cleanCacheFile.
        this.variantId = 101;
    }
}
