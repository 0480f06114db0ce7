package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class LightShadow11 extends LightShadow {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug("LightShadow", "LightShadow11 onCreate");
        // Set after super.onCreate() returns, so code run inside it still sees the earlier value.
        this.variantId = 11;
    }
}
