/*
 * Holds the width and height of the resource behind a screen-on animation, through plain getters
 * and setters; both values default to 0.
 */
package com.vivo.livewallpaper.box.wallpaper.screenon.bean;

/**
 * 高速亮灭屏动图的配置参数
 */
public class AnimConfigBean {
    private int resourceWidth;
    private int resourceHeight;

    public int getResourceHeight() {
        return resourceHeight;
    }

    public int getResourceWidth() {
        return resourceWidth;
    }

    public void setResourceHeight(int resourceHeight) {
        this.resourceHeight = resourceHeight;
    }

    public void setResourceWidth(int resourceWidth) {
        this.resourceWidth = resourceWidth;
    }
}
