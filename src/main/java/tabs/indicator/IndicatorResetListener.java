/*
 * Counterpart listener for animating shadow radius and text offset back. Cancel forces both to
 * zero, and end turns the layout effect off through applyEffectShowHide with false.
 */
package tabs.indicator;

import android.animation.Animator;

public final class IndicatorResetListener implements Animator.AnimatorListener
{
	public final TabIndicatorLayout indicator;
	
	public IndicatorResetListener(TabIndicatorLayout indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onAnimationCancel(android.animation.Animator animation)
	{
		// Android calls onAnimationEnd after onAnimationCancel, so a cancelled reset also turns
		// the effect off.
		this.indicator.shadowRadius = 0.0f;
		this.indicator.tabLayout.mTextOffsetY = 0.0f;
	}

	@Override
	public final void onAnimationEnd(android.animation.Animator animation) {
		VTabLayout.applyEffectShowHide(this.indicator.tabLayout, false);
	}

	@Override
	public final void onAnimationRepeat(android.animation.Animator animation) {
	}

	@Override
	public final void onAnimationStart(android.animation.Animator animation) {
	}
}
