/*
 * Runnable for a TabLayoutView: mode 0 runs its pending update, and any other mode runs its
 * pending refresh.
 */
package tabs.indicator;

import tabindicator.TabLayoutView;

public final class HoverRunnable implements Runnable
{
	public final int mode;
	public final TabLayoutView target;
	
	public HoverRunnable(TabLayoutView target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run()
	{
		switch (mode)
		{
			case 0:
				this.target.runPendingUpdate();
				break;
			default:
				TabLayoutView layout = this.target;
				layout.runPendingRefresh();
				break;
		}
	}
}
