/*
 * A single click listener that sends each click to one of three handlers chosen by kind. Kind 0
 * deletes through ImageAdapter with its view holder, and kind 1 passes an export menu item to its
 * listener. Any other kind treats target as a StickerLayerAdapter handling a layer item. Each kind
 * needs a target and extra of the matching types, or the casts in onClick throw
 * ClassCastException.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter;

import android.view.View;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerExportMenuBar;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerLayerAdapter;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerLayerItemBean;

// 按 kind 将点击事件分发到对应的处理方法
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;

    public ActionClickListener(int kind, Object target, Object extra) {
        this.kind   = kind;
        this.target = target;
        this.extra  = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: ImageAdapter.onDeleteButtonClick((ImageAdapter) target, (ImageAdapter.ImageViewHolder) extra, v); break;
            case 1: StickerExportMenuBar.dispatchItemClick((StickerExportMenuBar.OnExportMenuItemClickListener) target, (StickerExportMenuBar.ExportMenuItem) extra, v); break;
            default: ((StickerLayerAdapter) target).handleItemClick((StickerLayerItemBean) extra, v); break;
        }
    }
}
