/*
 * Runnable posted for the recycler view: mode 0 calls filterBreakPoint(-2, null, null, null), and
 * any other mode restores the child view's saved background when a child view is set.
 */
package app.recycler;

import com.torviria.core.utils.k_2;
import com.torviria.widget.recyclerview.VRecyclerView;

public final class RecyclerViewTask implements Runnable
{
	public final VRecyclerView recyclerView;
	public final int mode;

	public RecyclerViewTask(VRecyclerView recyclerView, int mode)
	{
		this.mode = mode;
		this.recyclerView = recyclerView;
	}

	@Override
	public void run()
	{
		switch (mode)
		{
			case 0:
				k_2.b("VRecyclerView", "onLayout filterBreakPoint");
				recyclerView.filterBreakPoint(-2, null, null, null);
				break;
			default:
				if (recyclerView.mChildView != null)
					recyclerView.mChildView.setBackground(recyclerView.mPreHightlightBackground);
				break;
		}
	}
}
