/*
 * Runnable that sets a text view's ellipsize through VTabLayout's static helpers: mode 0 calls
 * applyEllipsizeMarquee, and any other mode calls applyEllipsizeEnd.
 */
package tabs.indicator;

import android.widget.TextView;

public final class TabTextRunnable implements Runnable
{
	public final int mode;
	public final TextView textView;
	public final VTabLayout tabLayout;
	
	public TabTextRunnable(VTabLayout tabLayout, TextView textView, int n) {
		this.mode = n;
		this.tabLayout = tabLayout;
		this.textView = textView;
	}

	@Override
	public final void run()
	{
		switch(mode)
		{
			case 0:
				VTabLayout.applyEllipsizeMarquee(tabLayout, textView);
				break;
			default:
				VTabLayout.applyEllipsizeEnd(tabLayout, textView);
				break;
		}
	}
}
