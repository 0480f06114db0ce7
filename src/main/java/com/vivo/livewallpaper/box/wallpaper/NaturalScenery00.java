package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class NaturalScenery00 extends NaturalScenery {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug("NaturalScenery", "NaturalScenery00 onCreate");
        // Set after super.onCreate() returns, so code run inside it sees -1.
        this.variantId = 100;
    }
}
