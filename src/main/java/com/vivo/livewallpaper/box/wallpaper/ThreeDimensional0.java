/*
 * ThreeDimensional variant that calls e_2 and then sets engineType to 0 after the base onCreate.
 */
package com.vivo.livewallpaper.box.wallpaper;

import com.bumptech.glide.e_2;

public class ThreeDimensional0 extends ThreeDimensional{
    @Override
    public void onCreate() {
        super.onCreate();
        e_2.logDebug( "ThreeDimensional", "ThreeDimensional0 onCreate");
        engineType = 0;
    }
}
