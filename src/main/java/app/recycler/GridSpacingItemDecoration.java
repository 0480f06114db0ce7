/*
 * Item decoration that spreads a fixed horizontal gap across the columns of a grid list, mirrored
 * for right-to-left layouts; staggered grids get the full gap on both sides.
 */
package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
	public final int spanCount;
	public final int spacing;

	public GridSpacingItemDecoration(int spanCount, int spacing)
	{
		this.spanCount = spanCount;
		this.spacing = spacing;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int position = parent.getChildAdapterPosition(view); // item position
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager)
		{
			GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;
			// With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10
			// and 20/0, so each item gives up 20 pixels and neighbours end up 30 apart. The column
			// comes from the layout manager's span count while the division uses the
			// constructor's, and the example takes both as 3.
			int column = position % gridLayoutManager.getSpanCount();
			// In RTL, the left and right values swap so column 0 sits at the right edge.
			boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
			if (rtl)
			{
				outRect.right = column * spacing / spanCount;
				outRect.left = spacing - (column + 1) * spacing / spanCount;
			} else
			{
				outRect.left = column * spacing / spanCount;
				outRect.right = spacing - (column + 1) * spacing / spanCount;
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager)
		{
			// Top and bottom are never set, so rows get no vertical gap from this decoration.
			outRect.left = spacing;
            outRect.right = spacing;
		}
	}
}
