/*
 * Pairs the page, screen range and autoDraw header with one layer bean.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

public class StickerSelectBean {

    public int pageType;
    public int screenRange;
    public boolean autoDraw = true;
    public StickerLayerItemBean data;


}
