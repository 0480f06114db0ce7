/*
 * Pages a list of prebuilt panel views through a RecyclerView adapter. Each holder is an empty
 * full-size FrameLayout, and binding moves the panel for that position into it. The views are
 * copied into the adapter's own list at construction, so later adding or removing items in the
 * caller's list does not change the page count.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PririTraPanelPagerAdapter extends RecyclerView.Adapter<PririTraPanelPagerAdapter.PanelViewHolder> {
    private Context mContext;
    private final List<View> mViews = new ArrayList<>();

    public PririTraPanelPagerAdapter(Context context, List<View> views) {
        mContext = context;
        mViews.addAll(views);
    }

    @Override
    public int getItemCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PanelViewHolder holder, int position) {
        ViewGroup viewGroup = (ViewGroup) holder.itemView;
        View panelView = mViews.get(position);
        // A View can have only one parent. The panel is therefore detached from the card that last
        // showed it, since addView would throw IllegalStateException otherwise.
        ViewParent viewParent = panelView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup)viewParent).removeView(panelView);
        }
        // Clears any panel left from an earlier position, so a recycled card shows exactly one
        // panel.
        viewGroup.removeAllViews();
        // The panel fills its page.
        viewGroup.addView(panelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @NonNull
    @Override
    public PanelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A bare container sized to fill the page; its content is supplied only in
        // onBindViewHolder.
        FrameLayout cardView = new FrameLayout(parent.getContext());
        cardView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PanelViewHolder(cardView);
    }

    public static class PanelViewHolder extends RecyclerView.ViewHolder {

        public PanelViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
