/*
 * Links tab selection to a pager: selecting a tab moves the DataRefresher to that tab's position,
 * while reselect and unselect do nothing.
 */
package tabs.indicator;

import ui.widget.DataRefresher;

public final class ViewPagerTabSelectionListener implements TabSelectionListener
{
	public final DataRefresher viewPager;
	
	public ViewPagerTabSelectionListener(DataRefresher viewPager) {
		this.viewPager = viewPager;
	}
	
	@Override
	public final void onTabReselected(Tab tab) {
	}
	
	@Override
	public final void onTabSelected(Tab tab) {
		int currentItem = this.viewPager.getCurrentItem();
		int position = tab.position;
		// Skipping when the page is already current avoids a redundant page change, for example
		// when the pager's own scroll caused the selection.
		if (currentItem != position) {
			this.viewPager.setCurrentItem(position);
		}
	}

	@Override
	public final void onTabUnselected(Tab tab)
	{
	}
}
