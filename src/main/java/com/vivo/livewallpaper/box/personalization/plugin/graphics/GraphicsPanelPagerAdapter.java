/*
 * Pages a fixed list of prebuilt views that is copied at construction. instantiateItem adds the
 * view at a position to the container and returns that view as the page key, isViewFromObject
 * compares by identity, and destroyItem removes the view again.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import androidx.viewpager.widget.PagerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GraphicsPanelPagerAdapter extends PagerAdapter {

    private final List<View> mViews = new ArrayList<>();
    private Context mContext;

    public GraphicsPanelPagerAdapter(Context context, List<View> views) {
        mContext = context;
        // Because the list is copied, later changes to the caller's list do not change the page
        // count.
        mViews.addAll(views);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
