/*
 * Listener for an animation of the indicator's shadow radius and the layout's text offset. On
 * start it turns the layout effect on, and on cancel it writes the final offset into both fields
 * so they match.
 */
package tabs.indicator;

import android.animation.Animator;

public final class IndicatorOffsetListener implements Animator.AnimatorListener
{
	public final float offset;
	public final TabIndicatorLayout indicator;
	
	public IndicatorOffsetListener(TabIndicatorLayout indicator, float value) {
		this.indicator = indicator;
		this.offset = value;
	}

	@Override
	public void onAnimationCancel(android.animation.Animator animation)
	{
		// Both fields get the same value, just as MultiModeUpdateListener modes 2 and 4 write on
		// each frame.
		this.indicator.shadowRadius = this.offset;
		this.indicator.tabLayout.mTextOffsetY = this.offset;
	}

	@Override
	public void onAnimationEnd(android.animation.Animator animation) {
	}

	@Override
	public void onAnimationRepeat(android.animation.Animator animation) {
	}

	@Override
	public void onAnimationStart(android.animation.Animator animation) {
		VTabLayout.applyEffectShowHide(this.indicator.tabLayout, true);
	}
}
