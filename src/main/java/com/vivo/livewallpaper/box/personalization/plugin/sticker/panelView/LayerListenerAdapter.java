/*
 * Adapts the sticker layer adapter's two callback interfaces onto one StickerLayerPanel, so the
 * adapter can be given a single object for item clicks and order changes without the panel
 * implementing either interface.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerLayerAdapter;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;

import java.util.List;

/**
 * One object serves both listener roles and forwards each call to the panel's handler.
 */
public final class LayerListenerAdapter implements StickerLayerAdapter.OnLayerOrderChangedListener, StickerLayerAdapter.OnLayerItemClickListener {

    public final StickerLayerPanel panel;

    public LayerListenerAdapter(StickerLayerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onLayerItemClick(StickerLayerItemBean itemBean) {
        this.panel.onLayerItemClick(itemBean);
    }

    @Override
    public void onOrderChanged(List<StickerLayerItemBean> list) {
        // The same list reference is passed on to the panel's onLayerOrderChanged handler.
        this.panel.onLayerOrderChanged(list);
    }
}
