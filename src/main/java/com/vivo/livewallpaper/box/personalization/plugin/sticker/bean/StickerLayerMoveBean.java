/*
 * Pairs the page, screen range and autoDraw header with a list of layer beans.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

import java.util.List;

public class StickerLayerMoveBean {

    public int pageType;
    public int screenRange;
    public boolean autoDraw = true;
    public List<StickerLayerItemBean> data;
}
