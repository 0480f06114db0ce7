/*
 * Hooks a view holder implements to react when dragging starts on it and when it ends.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperViewHolder {
    void onItemSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    void onItemClear(RecyclerView recyclerView);
}
