/*
 * A single public style count, default 0, with no accessors.
 */
package com.vivo.livewallpaper.box.wallpaper.style.bean;

public class StyleBean {

    /**
     * 多样式动态壁纸的样式数量
     */
    public int multiStyleCount;
}
