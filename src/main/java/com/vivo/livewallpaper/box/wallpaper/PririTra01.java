/*
 * Subclass of PririTra that sets variantId to 101 once the parent's onCreate has finished.
 */
package com.vivo.livewallpaper.box.wallpaper;

public class PririTra01 extends PririTra{
    @Override
    public void onCreate() {
        super.onCreate();
        variantId = 101;
    }
}
