package com.vivo.livewallpaper.box.wallpaper;

public class PririTra0 extends PririTra {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Set after super.onCreate(); onDestroy passes this id to cleanCacheFile.
        this.variantId = 0;
    }
}
