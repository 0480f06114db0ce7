package ui.widget;

/**
 * Told of a pager's scroll state, scroll progress and page selection.
 */
public interface OnPageChangeCallback {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(float positionOffset, int position);

    void onPageSelected(int position);
}
