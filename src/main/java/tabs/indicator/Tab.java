/*
 * Data for one tab: text, description, custom view and position, linked to its owning VTabLayout
 * and its TabView. It reports whether it is the selected tab, passes a layout direction to
 * whichever view shows its content, and pushes text changes to its view.
 */
package tabs.indicator;

import android.text.TextUtils;
import android.view.View;

public final class Tab
{
	public CharSequence text;
	public CharSequence contentDescription;
	public View customView;
	public boolean skipAnimation;
	public VTabLayout tabLayout;
	public int position;
	public TabView tabView;
	
	public Tab() {
	}
	
	/**
	 * Throws when the tab is not attached; otherwise returns true only when the layout has a
	 * selection (not -1) at this tab's position.
	 */
	public final boolean isSelected() {
		int i = -1;
		if (this.tabLayout == null) {
			throw new IllegalArgumentException("Tab not attached to a TabLayout");
		} else {
			int selectedTabPosition = this.tabLayout.getSelectedTabPosition();
			return (selectedTabPosition != i && selectedTabPosition == this.position) ? true : false;
		}
	}
	
	/**
	 * Applies the direction to the custom view if there is one, else to the TabView's textView,
	 * else to its fallbackTextView; with none of these, nothing happens.
	 */
	public final void applyLayoutDirection(int direction) {
		View customView = this.customView;
		if (customView != null) {
			customView.setLayoutDirection(direction);
			return;
		}
		if (this.tabView != null) {
			// Logs which text views exist, only when k_2.a is true.
			if (com.torviria.core.utils.k_2.a) {
				StringBuilder sb = new StringBuilder();
				sb.append("view.textView != null is :");
				sb.append(this.tabView.textView != null);
				sb.append(", view.customTextView != null is :");
				TabView tabView = this.tabView;
				boolean hasFallback = tabView.fallbackTextView != null ? true : false;
				androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(sb, hasFallback, "VTabLayoutInternal");
			}
			TabView tabView2 = this.tabView;
			View textView = tabView2.textView;
			if (textView != null) {
				textView.setLayoutDirection(direction);
				return;
			}
			View textView2 = tabView2.fallbackTextView;
			if (textView2 != null) {
				textView2.setLayoutDirection(direction);
			}
		}
	}
	
	public final void setText(CharSequence text) {
		// The text also becomes the content description only when none is set. That path calls
		// tabView, so the tab must be bound to a view whenever non-empty text arrives without a
		// description.
		if (TextUtils.isEmpty(this.contentDescription) && !TextUtils.isEmpty(text)) {
			this.tabView.setContentDescription(text);
		}
		this.text = text;
		TabView view = this.tabView;
		if (view != null) {
			view.updateTab();
		}
	}
}
