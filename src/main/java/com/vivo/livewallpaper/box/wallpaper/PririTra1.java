/*
 * Subclass of PririTra that sets variantId to 1 once the parent's onCreate has finished.
 */
package com.vivo.livewallpaper.box.wallpaper;

public class PririTra1 extends PririTra{
    @Override
    public void onCreate() {
        super.onCreate();
        variantId = 1;
    }
}
