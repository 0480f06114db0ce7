/*
 * Runnable that calls hidlightBackgroundInternal for the stored position with 0 as the second
 * argument; every mode makes the same call.
 */
package app.recycler;

import com.torviria.widget.recyclerview.VRecyclerView;

public final class HighlightPositionRunnable implements Runnable
{
    public final VRecyclerView recyclerView;
    public final int position;
	public final int mode;

    public HighlightPositionRunnable(VRecyclerView recyclerView, int position, int mode)
	{
		this.mode = mode;
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void run()
	{
		switch (mode)
		{
			case 0:
				recyclerView.hidlightBackgroundInternal(position, 0);
				break;
			default:
				recyclerView.hidlightBackgroundInternal(position, 0);
				break;
		}
    }
}
