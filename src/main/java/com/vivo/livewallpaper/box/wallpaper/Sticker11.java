package com.vivo.livewallpaper.box.wallpaper;

public class Sticker11 extends Sticker {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Set after super.onCreate(); onDestroy passes this id to cleanCacheFile.
        this.variantId = 11;
    }
}
