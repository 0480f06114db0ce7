package com.vivo.livewallpaper.box.personalization.plugin.sticker.panelView;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerLayerAdapter;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;

import java.util.List;

/**
 * One object serves both listener roles and forwards each call with its panel to a static helper
 * on StickerLayerPanel.
 */
public final class LayerListenerAdapter implements StickerLayerAdapter.OnLayerOrderChangedListener, StickerLayerAdapter.OnLayerItemClickListener {

    public final StickerLayerPanel panel;

    public LayerListenerAdapter(StickerLayerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onLayerItemClick(StickerLayerItemBean itemBean) {
        StickerLayerPanel.callBuildPanelLayerItemClick(this.panel, itemBean);
    }

    @Override
    public void onOrderChanged(List list) {
        StickerLayerPanel.callBuildPanelOrderChanged(this.panel, list);
    }
}
