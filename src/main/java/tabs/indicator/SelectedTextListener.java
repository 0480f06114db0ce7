/*
 * Finishes a text colour animation: on cancel the text view jumps to the given colour, and on end
 * it gets the given selected state.
 */
package tabs.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

public final class SelectedTextListener extends AnimatorListenerAdapter
{
	public final TextView textView;
	public final boolean selected;
	public final int color;
	
	public SelectedTextListener(TextView textView, boolean selected, int color) {
		super();
		this.textView = textView;
		this.selected = selected;
		this.color = color;
    }
	
	@Override
	public final void onAnimationCancel(Animator animation)
	{
		// End still follows a cancel, so a cancelled animation both sets the colour and applies
		// the selected state.
		this.textView.setTextColor(this.color);
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		this.textView.setSelected(this.selected);
	}
}
