/*
 * One-shot scroll listener that waits for the list to come to rest and then calls
 * hidlightBackgroundInternal with the stored position and color.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.k_2;
import com.torviria.widget.recyclerview.VRecyclerView;

public final class HighlightScrollListener extends RecyclerView.OnScrollListener
{

    public final VRecyclerView recyclerView;
    public final int position;
    public final int color;

    public HighlightScrollListener(VRecyclerView recyclerView, int position, int color)
	{
        this.recyclerView = recyclerView;
        this.position = position;
        this.color = color;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
	{
        k_2.h("VRecyclerView", "onScrollStateChanged: newState = " + newState);
        // 滚动过程中不处理
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        // Removing itself first keeps it from firing again; it acts on the recycler view field,
        // not on the parameter that shadows it.
        this.recyclerView.removeOnScrollListener(this);
        this.recyclerView.hidlightBackgroundInternal(position, color);
    }
}
