/*
 * Animator listener that puts back the child view's saved background on the recycler view when a
 * highlight animation stops. Mode 0 restores it only on cancel; any other mode restores it on both
 * end and cancel, and start and repeat do nothing.
 */
package app.recycler;

import android.animation.Animator;

import com.torviria.widget.recyclerview.VRecyclerView;

public final class HighlightAnimatorListener implements Animator.AnimatorListener
{
	public final VRecyclerView recyclerView;
	public final int mode;

	public HighlightAnimatorListener(final VRecyclerView recyclerView, int mode)
	{
		this.mode = mode;
		this.recyclerView = recyclerView;
	}

	@Override
	public void onAnimationStart(Animator animator)
	{
		switch (mode)
		{
			case 0:
				break;
			case 1:
				break;
		}
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		switch (mode)
		{
			case 0:
				break;
			default:
				// The fields are read when the callback runs, not at construction, so the current
				// mChildView and mPreHightlightBackground are the ones used.
				recyclerView.mChildView.setBackground(recyclerView.mPreHightlightBackground);
				break;
		}
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
		switch (mode)
		{
			case 0:
				recyclerView.mChildView.setBackground(recyclerView.mPreHightlightBackground);
				break;
			default:
				recyclerView.mChildView.setBackground(recyclerView.mPreHightlightBackground);
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
		switch (mode)
		{
			case 0:
				break;
			case 1:
				break;
		}
	}
}
