/*
 * Routes an item click to the right panel's view holder. The kind chosen at construction selects
 * the target: 0 for font, 1 for label, 2 for layout, and any other value for text layout
 * (PanelTextView passes 3). The holder must be the class that its kind expects, or the cast in
 * onClick throws ClassCastException when the item is clicked.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra.panelview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SwitchClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int kind;
    public final int position;

    public SwitchClickListener(RecyclerView.ViewHolder viewHolder, int position, int kind) {
        this.kind = kind;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        RecyclerView.ViewHolder viewHolder = this.holder;
        int pos = this.position;
        // Each branch passes along the stored position and the clicked view.
        switch (kind) {
            case 0:
                ((PanelFontView.PanelFontAdapter.PanelFontViewHolder) viewHolder).onItemClick(pos, view);
                return;
            case 1:
                PanelLabelView.PanelLabelAdapter.PanelLabelViewHolder.handleItemClick((PanelLabelView.PanelLabelAdapter.PanelLabelViewHolder) viewHolder, pos, view);
                return;
            case 2:
                ((PanelLayoutView.PanelLayoutAdapter.PanelLayoutViewHolder) viewHolder).onItemClick(pos, view);
                return;
            default:
                PanelTextView.PanelTextLayoutAdapter.PanelTextLayoutViewHolder.onItemClick((PanelTextView.PanelTextLayoutAdapter.PanelTextLayoutViewHolder) viewHolder, pos, view);
                return;
        }
    }
}
