/*
 * Forwards a click on a list item to a click handler of one of three adapters, chosen by an
 * integer type that is fixed, along with the adapter and item position, when the listener is
 * built.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex.panelview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    /**
     * The position is fixed when the listener is created, so it reports the position at bind time;
     * LorraDexInteractAdapter installs a new listener on every bind with type 2, which reaches the
     * default branch.
     */
    public final int position;

    public AdapterClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The type must match the adapter's class, or the cast throws. Any value other than 0 or 1
        // goes to LorraDexInteractAdapter.
        switch (this.type) {
            case 0:
                ((PanelEffectSelectView.EffectAdapter) this.adapter).onItemClick(this.position, view);
                return;
            case 1:
                ((PanelEffectSelectView.PatternAdapter) this.adapter).onItemClick(this.position, view);
                return;
            default:
                PanelInteractSelectView.LorraDexInteractAdapter.dispatchItemClick((PanelInteractSelectView.LorraDexInteractAdapter) this.adapter, this.position, view);
                return;
        }
    }
}
