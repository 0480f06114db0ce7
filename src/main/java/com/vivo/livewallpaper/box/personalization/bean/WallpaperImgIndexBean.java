/*
 * Carries a single public image index, which is zero until assigned.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class WallpaperImgIndexBean {
    public WallpaperImgIndexBean() {
    }

    public int imageIndex;
}
