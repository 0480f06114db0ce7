/*
 * Finishes tab text animations with the behavior chosen by type: type 1 re-applies ellipsizing
 * when the animation ends, type 0 forces the selected text color when cancelled, and every type
 * other than 0 re-applies ellipsizing when cancelled.
 */
package tabindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import tabs.indicator.Tab;

public final class TextColorAnimListener extends AnimatorListenerAdapter {

    public final int type;
    public final TextView textView;
    public final TabLayoutView tabLayout;

    public TextColorAnimListener(final TabLayoutView tabLayout, final TextView textView, final int type) {
        this.type = type;
        this.tabLayout = tabLayout;
        this.textView = textView;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Types other than 1 do nothing extra when the animation ends.
        switch (type) {
            case 1: {
                super.onAnimationEnd(animator);
                final TextView textView = this.textView;
                if ((Object) textView.getParent() instanceof Tab) {
                    final Tab obj = (Tab) (Object) textView.getParent();
                    tabLayout.setTextViewEllipsize(obj);
                }
                return;
            }
            default:
                super.onAnimationEnd(animator);
        }
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        switch (type) {
            default: {
                super.onAnimationCancel(animator);
                final TextView textView = this.textView;
                // Ellipsizing needs the text view to sit directly in a Tab; otherwise only the
                // superclass call runs.
                if ((Object) textView.getParent() instanceof Tab) {
                    final Tab obj = (Tab) (Object) textView.getParent();
                    tabLayout.setTextViewEllipsize(obj);
                }
                break;
            }
            case 0: {
                final TextView textView2 = textView;
                final TabLayoutView tabLayoutView = tabLayout;
                // Read at cancel time, so the text gets the tab layout's current selected color
                // rather than the animator's end value.
                final int selectedTextColor = tabLayoutView.selectedTextColor;
                textView2.setTextColor(selectedTextColor);
                break;
            }
        }
    }
}
