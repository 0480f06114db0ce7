/*
 * Per-frame update listener whose mode decides which field gets the animator's value. Modes 0 and
 * 1 set the indicator's scaleFactor, 2 and 4 set both shadowRadius and the layout's mTextOffsetY,
 * 3 and 5 set shadowDy, and any other mode scrolls a VTabLayout horizontally.
 */
package tabs.indicator;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class MultiModeUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final ViewGroup target;
	public final int mode;
	
	public MultiModeUpdateListener(ViewGroup target, int mode) {
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		switch (mode)
		{
			case 0:
				((TabIndicatorLayout)target).scaleFactor = ((Float)animation.getAnimatedValue());
				break;
			case 1:
				((TabIndicatorLayout)target).scaleFactor = ((Float)animation.getAnimatedValue());
				break;
			case 2:
				TabIndicatorLayout indicator = ((TabIndicatorLayout)target);
				// Radius and text offset get the same value on each frame, so they stay equal
				// throughout the animation.
				indicator.shadowRadius = ((Float)animation.getAnimatedValue());
				indicator.tabLayout.mTextOffsetY = ((Float)animation.getAnimatedValue());
				break;
			case 3:
				((TabIndicatorLayout)target).shadowDy = ((Float)animation.getAnimatedValue());
				break;
			case 4:
				TabIndicatorLayout indicatorLayout = ((TabIndicatorLayout)target);
				indicatorLayout.shadowRadius = ((Float)animation.getAnimatedValue());
				indicatorLayout.tabLayout.mTextOffsetY = ((Float)animation.getAnimatedValue());
				break;
			case 5:
				((TabIndicatorLayout)target).shadowDy = ((Float)animation.getAnimatedValue());
				break;
			// The default mode needs an Integer-valued animator and a VTabLayout target, while
			// modes 0 to 5 need Float values and a TabIndicatorLayout; otherwise the casts throw.
			default:
				((VTabLayout)target).scrollTo(((Integer)animation.getAnimatedValue()), 0);
				break;
		}
	}
}
