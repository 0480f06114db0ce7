/*
 * Holds a screen range, page type and auto-draw flag as public fields.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class WallpaperBgChangeBean {

    public int screenRange;

    public int pageType;

    public boolean autoDraw;

    public WallpaperBgChangeBean() {
    }
}
