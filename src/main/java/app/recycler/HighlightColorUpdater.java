/*
 * Animation update listener that paints each frame's animated color into layer 1 of a layered
 * background and sets that drawable on the recycler view's current child. The ColorDrawable is
 * stored on the recycler view, created on the first frame that finds it null and reused after
 * that; both modes behave the same.
 */
package app.recycler;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;

import com.torviria.widget.recyclerview.VRecyclerView;

public final class HighlightColorUpdater implements ValueAnimator.AnimatorUpdateListener
{

	public final int mode;

	public final VRecyclerView recyclerView;

	public final LayerDrawable layerDrawable;

	public HighlightColorUpdater(VRecyclerView recyclerView, LayerDrawable layerDrawable, int mode)
	{
		this.mode = mode;
		this.recyclerView = recyclerView;
		this.layerDrawable = layerDrawable;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		switch (mode)
		{
			case 0:
				if (recyclerView.mColorDrawale == null)
				{
					// The animated value is cast to Integer, so the animator must produce int
					// colors, for example one built with ValueAnimator.ofArgb.
					recyclerView.mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
				} else
				{
					recyclerView.mColorDrawale.setColor((Integer) animation.getAnimatedValue());
				}
				// If layerDrawable has no layer with id 1, LayerDrawable leaves its layers
				// unchanged and the background shows no color change.
				layerDrawable.setDrawableByLayerId(1, recyclerView.mColorDrawale);
				recyclerView.mChildView.setBackground(layerDrawable);
				break;
			default:
				if (recyclerView.mColorDrawale == null)
				{
					recyclerView.mColorDrawale = new ColorDrawable((Integer) animation.getAnimatedValue());
				} else
				{
					recyclerView.mColorDrawale.setColor((Integer) animation.getAnimatedValue());
				}
				layerDrawable.setDrawableByLayerId(1, recyclerView.mColorDrawale);
				recyclerView.mChildView.setBackground(layerDrawable);
				break;
		}
		
	}
}
