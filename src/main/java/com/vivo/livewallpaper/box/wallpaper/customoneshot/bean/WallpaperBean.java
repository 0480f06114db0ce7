package com.vivo.livewallpaper.box.wallpaper.customoneshot.bean;

/**
 * Defaults match nortevio WallpaperBean: reverseSupport 0, delayTime 1500.
 */
public class WallpaperBean {
    public int customOneshotType = 0;
    public int reverseSupport = 0;
    public int delayTime = 1500;
}
