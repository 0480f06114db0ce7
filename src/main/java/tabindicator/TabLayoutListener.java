/*
 * Runs once after a tab view's layout to scroll the tab strip to the selected tab and, in some
 * layout modes, to restyle that tab's text.
 */
package tabindicator;

import android.view.ViewTreeObserver;

import com.torviria.core.utils.f_2;

import tabs.indicator.TabView;

public final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TabView tabView;
    public final TabLayoutView tabLayout;


    public TabLayoutListener(final TabLayoutView tabLayout, final TabView tabView) {
        this.tabLayout = tabLayout;
        this.tabView = tabView;
    }

    @Override
    public final void onGlobalLayout() {
        final TabView tabItemView = tabView;
        // Removed at once so later layouts of the tab view do not scroll again.
        tabItemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final TabLayoutView tabLayoutView = tabLayout;

        final int windowMode = tabLayoutView.windowMode;
        // In smart freeform windows the layout scrolls to the tab and recomputes margins;
        // otherwise the scroll position is set directly with zero offset.
        if (TabLayoutView.isSmartFreeform(windowMode)) {
            tabLayoutView.scrollToTab(tabLayoutView.getSelectedTabPosition());
            tabLayoutView.updateMargins();
        } else {
            tabLayoutView.setScrollPosition(tabLayoutView.getSelectedTabPosition(), 0.0f, false, false);
        }
        // Text style applies when moveType is not 1 and either the layout is unfixed with f_2.isOverseas()
        // false, or the layout type is 10.
        if (!f_2.isOverseas() && !tabLayoutView.fixedMode && tabLayoutView.moveType != 1
                || tabLayoutView.mTabLayoutType == 10 && tabLayoutView.moveType != 1) {
            tabLayoutView.applyTabTextStyle(tabItemView.getTextView(), true);
        }
    }
}
