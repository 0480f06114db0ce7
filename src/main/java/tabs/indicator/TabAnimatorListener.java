/*
 * Listener for two animations, picked by mode. In mode 0 it serves a VTabLayout scroll and, on
 * cancel, jumps straight to the stored scrollX. In mode 1 it serves an indicator move: it stores
 * scrollX as the indicator's selectedPosition, refreshes the indicator and clears isAnimating. In
 * mode 1 the field scrollX therefore holds a tab position.
 */
package tabs.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public final class TabAnimatorListener extends AnimatorListenerAdapter
{
	public final int mode;
	public final ViewGroup group;
	public final int scrollX;
	
	public TabAnimatorListener(ViewGroup group, int scrollX, int mode) {
		super();
		this.mode = mode;
		this.group = group;
		this.scrollX = scrollX;
	}
	
	@Override
	public final void onAnimationCancel(Animator animation)
	{
		switch (mode)
		{
			case 0:
				super.onAnimationCancel(animation);
				com.torviria.core.utils.k_2.b("VTabLayoutInternal", " scrollAnimator cancel");
				((VTabLayout)this.group).scrollTo(this.scrollX, 0);
				break;
			// Any mode except 0 lands here on cancel, but only mode 1 has start and end handling.
			default:
				TabIndicatorLayout indicator = (TabIndicatorLayout)group;
				// On cancel, selectedPosition is rewritten only when the spring interpolator is in
				// use.
				if (indicator.tabLayout.mUseSpringInterpolator) {
					indicator.selectedPosition = this.scrollX;
				}
				indicator.updateCurrentIndicator();
				indicator.isAnimating = false;
				break;
		}
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		switch (mode)
		{
			case 1:
				TabIndicatorLayout indicator = (TabIndicatorLayout)group;
				// Android calls end after cancel as well, so a cancelled mode 1 animation runs
				// updateCurrentIndicator twice.
				indicator.selectedPosition = this.scrollX;
				indicator.updateCurrentIndicator();
				indicator.isAnimating = false;
				break;
			default:
				super.onAnimationEnd(animation);
				break;
		}
	}

	@Override
	public void onAnimationStart(Animator animation)
	{
		switch (mode)
		{
			case 1:
				TabIndicatorLayout indicator = (TabIndicatorLayout)group;
				indicator.selectedPosition = this.scrollX;
				break;
			default:
				super.onAnimationStart(animation);
				break;
		}
	}
}
