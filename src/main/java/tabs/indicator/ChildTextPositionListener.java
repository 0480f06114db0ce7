/*
 * Handles the cancel of a child text position animation. It logs the select value, then, unless
 * the layout has mIsVivoRom set, moves the view straight to offsetY.
 */
package tabs.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ChildTextPositionListener extends AnimatorListenerAdapter
{
	public final boolean select;
	public final View view;
	public final float offsetY;
	public final VTabLayout tabLayout;
	
	public ChildTextPositionListener(VTabLayout tabLayout, boolean select, View view, float offsetY) {
		super();
		this.tabLayout = tabLayout;
		this.select = select;
		this.view = view;
		this.offsetY = offsetY;
	}
	
	@Override
	public final void onAnimationCancel(Animator animation)
	{
		super.onAnimationCancel(animation);
		androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder("animateChildTextPosition cancel select: "), select,
				"VTabLayoutInternal");
		// Writing the end value on cancel keeps the text at offsetY instead of wherever the
		// cancelled animation stopped.
		if (!tabLayout.mIsVivoRom) view.setTranslationY(offsetY);
	}
}
