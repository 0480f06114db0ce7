/*
 * Routes an item click back into the adapter that bound it, carrying the adapter, the bound
 * position and a type tag: type 0 casts the adapter to FireworkSelectView.FireWorkSelectAdapter,
 * and any other value casts it to ForegroundSelectView.FilterSelectAdapter.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework.selectView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int type;

    public AdapterClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The tag must match the adapter's class, because a mismatched pair fails the cast with
        // ClassCastException.
        switch (type) {
            case 0:
                FireworkSelectView.FireWorkSelectAdapter.dispatchItemClick((FireworkSelectView.FireWorkSelectAdapter) adapter, position, view);
                break;
            default:
                ForegroundSelectView.FilterSelectAdapter.dispatchItemClick((ForegroundSelectView.FilterSelectAdapter) adapter, position, view);
                break;
        }
    }

}
