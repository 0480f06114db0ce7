/*
 * Plain holder of three wallpaper attributes with default values.
 */
package com.vivo.livewallpaper.box.wallpaper.priritra.bean;

/**
 * 壁纸属性
 */
public class WallpaperBean {
    public int pririTraType = 0;
    public int reverseSupport = 1;
    public int delayTime = 1500;
}
