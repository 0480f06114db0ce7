/*
 * Sends a click on a panel list item to the view holder that was bound to it, together with the
 * adapter position captured at bind time and the clicked view; the kind chooses between the color
 * holder's instance handler and the graphics holder's static entry point.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics.panelview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickListenerAdapter implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    /**
     * Position as it was when the listener was made; it stays correct only while the adapter
     * rebinds items after each change.
     */
    public final int position;

    public ClickListenerAdapter(RecyclerView.ViewHolder holder, int pos, int kind) {
        this.kind = kind;
        this.holder = holder;
        position = pos;
    }

    // kind 0 is a color item, any other value a graphics item
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((PanelColorView.PanelColorAdapter.PanelColorViewHolder) holder).handleItemClick(position, v);
                break;
            default:
                PanelGraphicsView.PanelGraphicsAdapter.PanelGraphicsViewHolder.onItemClick((PanelGraphicsView.PanelGraphicsAdapter.PanelGraphicsViewHolder) holder, position, v);
                break;
        }
    }
}
