/*
 * Cancel handler for indicator animations. The mode picks which TabIndicatorLayout field is forced
 * to a fixed value, so a cancelled animation leaves a defined state.
 */
package tabs.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class IndicatorAnimatorListener extends AnimatorListenerAdapter
{
	public final int mode;
	public final TabIndicatorLayout indicator;
	
	public IndicatorAnimatorListener(TabIndicatorLayout indicator, int mode) {
		super();
		this.mode = mode;
		this.indicator = indicator;
	}
	
	@Override
	public final void onAnimationCancel(Animator animation)
	{
		switch (mode)
		{
			// Modes 1 and 2 pin scaleFactor to 1.45f and 1.0f.
			case 1:
				super.onAnimationCancel(animation);
				indicator.scaleFactor = 1.45f;
				break;
			case 2:
				super.onAnimationCancel(animation);
				indicator.scaleFactor = 1.0f;
				break;
			// Modes other than 0, 1 and 2 restore shadowDy to startAlpha.
			default:
				super.onAnimationCancel(animation);
				TabIndicatorLayout indicatorLayout = indicator;
				indicatorLayout.shadowDy = indicatorLayout.startAlpha;
				break;
			// Mode 0 zeroes shadowDy without calling the superclass.
			case 0:
				indicator.shadowDy = 0.0f;
				break;
		}
	}
}
