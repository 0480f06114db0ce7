/*
 * Passes page-scroll callbacks to a VTabLayout and holds the layout only weakly, so the listener
 * does not keep it alive. It tracks the current and previous scroll states and uses that pair to
 * decide whether scrolling moves the indicator and text, and whether a selection animates. State
 * changes update the pair, which onPageScrolled and onPageSelected then read.
 */
package tabs.indicator;

import java.lang.ref.WeakReference;
import androidx.exifinterface.media.StringBuilderUtils;
import ui.widget.OnPageChangeCallback;

public final class TabPageChangeListener implements OnPageChangeCallback
{
	/**
	 * Scroll state before the latest change; the states are read as 0 idle, 1 dragging and 2
	 * settling.
	 */
	public int prevScrollState;
	public int scrollState;
	public final WeakReference tabLayoutRef;
	
	public TabPageChangeListener(VTabLayout layout) {
		this.tabLayoutRef = new WeakReference<VTabLayout>(layout);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		VTabLayout tabLayout = (VTabLayout)this.tabLayoutRef.get();
		// If the layout has been collected, the state pair below is still updated.
		if (tabLayout != null) {
			if (com.torviria.core.utils.k_2.a) {
				StringBuilder sb = new StringBuilder();
				sb.append("onPageScrollStateChanged(), scrollState:");
				sb.append(this.scrollState);
				sb.append(", prevState:");
				androidx.exifinterface.media.a_2.appendIntAndLogDebug(sb, this.prevScrollState, "VTabLayoutInternal");
			}
			tabLayout.updateViewPagerScrollState(state);
		}
		// The shift happens after forwarding, so the log above prints the states as they were
		// before this change.
		this.prevScrollState = this.scrollState;
		this.scrollState = state;
	}
	
	@Override
	public void onPageScrolled(float positionOffset, int position) {
		VTabLayout tabLayout = (VTabLayout)this.tabLayoutRef.get();
		if (tabLayout != null) {
			int state = this.scrollState;
			// settling that did not follow a drag leaves the text alone; settling from idle also the indicator
			boolean updateText = !(state == 2 && this.prevScrollState != 1) ? true : false;
			boolean updateIndicator = true;
			
			// Example: dragging (state 1) sets both flags true, and settling after a drag (prev 1,
			// state 2) also sets both true. Settling straight from idle (prev 0, state 2) sets
			// both false, so nothing is updated.
			if ((state != 2 || this.prevScrollState != 0)) {
				updateIndicator = true;
			} else {
				updateIndicator = false;
			}
			
			if (com.torviria.core.utils.k_2.a) {
				StringBuilder sb = new StringBuilder();
				sb.append("onPageScrolled(): scrollState:");
				sb.append(this.scrollState);
				sb.append(", prevState:");
				StringBuilderUtils.appendFields(sb, this.prevScrollState, ", position:", position, ", positionOffset:");
				sb.append(positionOffset);
				sb.append(", updateText:");
				sb.append(updateText);
				sb.append(", updateIndicator:");
				androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(sb, updateIndicator, "VTabLayoutInternal");
			}
			// updateIndicator is always true when this call runs.
			if (updateIndicator) {
				tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
			}
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		VTabLayout tabLayout = (VTabLayout)this.tabLayoutRef.get();
		// Skips a re-selection of the current tab and any position at or beyond the tab count.
		if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
			int state = this.scrollState;
			// The indicator moves with the selection only when idle or when settling from idle;
			// while dragging it is left to onPageScrolled.
			boolean updateIndicator = state == 0 || (state == 2 && this.prevScrollState == 0) ? true : false;
			Tab newTab = tabLayout.getTabAt(position);
			Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
			int currentState = this.scrollState;
			// Settling after a drag (prev 1, state 2) sets skipAnimation on both the incoming tab
			// and the currently selected tab before selectTab runs.
			if (currentState == 2 && this.prevScrollState == 1) {
				if (newTab != null) {
					newTab.skipAnimation = true;
				}
				if (selectedTab != null) {
					selectedTab.skipAnimation = true;
				}
			}
			if (com.torviria.core.utils.k_2.a) {
				StringBuilder sb = new StringBuilder();
				sb.append("onPageSelected(): scrollState:");
				sb.append(this.scrollState);
				sb.append(", prevState:");
				StringBuilderUtils.appendFields(sb, this.prevScrollState, ", position:", position, ", skipAni:");
				// Logs null when no tab exists at the position.
				sb.append(newTab != null ? Boolean.valueOf(newTab.skipAnimation) : null);
				com.torviria.core.utils.k_2.b("VTabLayoutInternal", sb.toString());
			}
			tabLayout.selectTab(newTab, updateIndicator);
		}
	}
}
