/*
 * Data holder with four public fields and no behavior.
 */
package com.vivo.livewallpaper.box.data.bean;

public class DelayScreenOffBean {
    public int innerId;
    public int resId;
    public int delayType;
    public String wallpaperService;
}
