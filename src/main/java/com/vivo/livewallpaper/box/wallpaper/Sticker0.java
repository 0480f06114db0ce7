package com.vivo.livewallpaper.box.wallpaper;

public class Sticker0 extends Sticker {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Set after super.onCreate(); onDestroy passes this id to cleanCacheFile.
        this.variantId = 0;
    }
}
