/*
 * Update listener with two uses. Mode 0 moves a view vertically to the animated value unless the
 * VTabLayout has mIsVivoRom set. Any other mode copies the animated value into a
 * BlurAnimationCtrl's blurIntensity and asks the ThreeDimensionalRender to redraw.
 */
package tabs.indicator;

import android.animation.ValueAnimator;
import android.view.View;
import app.motion.BlurAnimationCtrl;
import app.threedimensional.render.ThreeDimensionalRender;

public final class TabAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final int mode;
	public final Object owner;
	public final Object view;
	
	public TabAnimatorUpdateListener(int mode, Object owner, Object view) {
		this.mode = mode;
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		// Mode 0 expects a VTabLayout owner and a View; any other mode expects BlurAnimationCtrl and
		// ThreeDimensionalRender.
		switch(mode)
		{
			case 0:
				VTabLayout vtabLayout = (VTabLayout)owner;
				// The value is unboxed as a float, so the animator must produce floats, for
				// example ValueAnimator.ofFloat.
				float animatedValue = (float)animation.getAnimatedValue();
				if (!vtabLayout.mIsVivoRom) {
					View targetView = (View)view;
					targetView.setTranslationY(animatedValue);
				}
				break;
			default:
				BlurAnimationCtrl animatedState = (BlurAnimationCtrl)owner;
				animatedState.blurIntensity = ((Float)animation.getAnimatedValue()).floatValue();
				((ThreeDimensionalRender)view).requestRending();
				break;
		}
	}
}
