/*
 * Per-frame listener for a tab text colour animation. It first checks that the layout's normal and
 * selected colours still equal the ones the animation was built with. If they do, it applies the
 * animated colour; if not, it cancels the layout's colour animator and starts a new animation from
 * the current colours.
 */
package tabs.indicator;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	public final VTabLayout tabLayout;
	public final int expectedColor;
	public final boolean selected;
	public final int expectedOtherColor;
	public final TextView textView;
	
	public TextColorAnimatorListener(VTabLayout vt, int flag, boolean select, int oldcolor, TextView tw) {
		this.tabLayout = vt;
		this.expectedColor = flag;
		this.selected = select;
		this.expectedOtherColor = oldcolor;
		this.textView = tw;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		VTabLayout vt = this.tabLayout;
		// Example: with selected true, the frame applies only if expectedColor equals
		// mTextColorNormal and expectedOtherColor equals mTextColorSelected.
		int actualcolor = this.selected ? vt.mTextColorNormal: vt.mTextColorSelected;
		TextView tw = this.textView;
		// the colours changed while animating: restart the animation with the new ones
		if ((this.expectedColor == actualcolor)) {
			int oldcolor = this.selected ? vt.mTextColorSelected : vt.mTextColorNormal;
			if (this.expectedOtherColor == oldcolor) {
				int color = (Integer)animation.getAnimatedValue();
				tw.setTextColor(color);
				return;
			}
		}
		vt.mNormalColorAnimator.cancel();
		VTabLayout.animateTextColor(vt, tw, this.selected);
	}
}
