/*
 * Carries a public maximum length and image count, both zero by default.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class WallpaperImgNumBean {

    public int maxLength;
    public int imageNum;

    public WallpaperImgNumBean() {

    }
}
