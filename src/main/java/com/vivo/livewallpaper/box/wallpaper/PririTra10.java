/*
 * Subclass of PririTra that sets variantId to 10 once the parent's onCreate has finished.
 */
package com.vivo.livewallpaper.box.wallpaper;

public class PririTra10 extends PririTra{
    @Override
    public void onCreate() {
        super.onCreate();
        variantId = 10;
    }

}
