/*
 * WavesBase variant that calls e_2 and then sets engineType to 101, which onCreateEngine() uses.
 */
package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class WavesBase01 extends WavesBase {
    @Override
    public void onCreate() {
        super.onCreate();
        e_2.logDebug( "WavesBase", "WavesBase01 onCreate");
        engineType = 101;
    }
}
