package com.vivo.livewallpaper.box.wallpaper;

public class PririTra00 extends PririTra {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Set after super.onCreate(); onDestroy passes this id to cleanCacheFile.
        this.variantId = 100;
    }
}
