/*
 * Holds two public ints: which title item is selected, and which screen it is on.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class ThemeTitleClickBean {

    /**
     * 0 表示当前是主题壁纸分组列表选中状态。
     * 1 表示当前是私人影集选中状态。
     * 2 表示当前非以上状态（刚进入页面不一定有选中默认值）。
     */
    public int clickType;

    /**
     * 主题壁纸页面：主屏传 0，副屏传 1
     */
    public int screenRange;
}
