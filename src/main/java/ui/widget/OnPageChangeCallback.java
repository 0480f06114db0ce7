/*
 * Implementers write the two-argument onPageScrolled; the library's three-argument callback
 * forwards to it with the arguments swapped and positionOffsetPixels dropped.
 */
package ui.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Told of a pager's scroll state, scroll progress and page selection.
 */
public interface OnPageChangeCallback extends ViewPager.OnPageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(float positionOffset, int position);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(positionOffset, position);
    }

    void onPageSelected(int position);
}
