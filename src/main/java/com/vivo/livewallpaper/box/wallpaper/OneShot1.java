package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class OneShot1 extends OneShot {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.logDebug(this.logTag, "OneShot1 onCreate");
        // Set after super.onCreate(); the no-argument onCreateEngine passes this value on.
        this.engineType = 1;
    }
}
