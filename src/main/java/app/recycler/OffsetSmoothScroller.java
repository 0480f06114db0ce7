/*
 * Smooth scroller that stops a fixed offset away from the usual aligned position. It picks the
 * snap side from the scroll direction, or from the layout direction when there is no horizontal
 * movement. It replaces the standard timing with a single move whose duration comes from the
 * straight-line distance, using the given interpolator.
 */
package app.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.WallpaperDisplayHelper;

public final class OffsetSmoothScroller extends LinearSmoothScroller
{
    public int offset;
	public Interpolator interpolator;
	public boolean rtl;
	
    public OffsetSmoothScroller(Context context)
	{
        super(context);
    }

    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference)
	{
		int align = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
	    // Subtracting offset moves the stopping point by offset pixels; an offset of 0 keeps the
	    // default alignment.
	    return align - offset;
    }

	@Override
	public final int getVerticalSnapPreference()
	{
		PointF target = this.mTargetVector;
		// A missing vector or a zero vertical part falls back to LinearSmoothScroller's own choice.
		if (target != null && target.y != 0)
			return target.y > 0f ? 1 : -1;
		return super.getVerticalSnapPreference();
	}

	@Override
	public final int getHorizontalSnapPreference()
	{
		PointF target = this.mTargetVector;
		if (target != null && target.x != 0)
			return target.x > 0f ? 1 : -1;
		// With no horizontal direction known, right-to-left lists snap to the end (1) and others
		// snap to the start (-1).
		return rtl ? 1 : -1;
	}

	@Override
	public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
	{
		// At 240 dpi this is about 0.42 ms per pixel, so 240 pixels take about 100 ms before the
		// adjustment in onTargetFound.
		return 100f / displayMetrics.densityDpi;
	}

	@Override
	public final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action)
	{
		int ydx = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
		int xdx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
		int distance = (int)Math.sqrt(xdx * xdx + ydx * ydx);
		// 计算减速所需的时间
		final int time = (int)Math.ceil(calculateTimeForScrolling(distance) / 0.3356);
		// With zero distance or no interpolator set, the action is left unchanged.
		if (time > 0 && interpolator != null)
		{
			action.update(-xdx, -ydx, time, interpolator);
		}
	}
}
