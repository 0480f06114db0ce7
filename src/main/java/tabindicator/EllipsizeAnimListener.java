/*
 * Finishes a text scale animation for one tab's text view: on cancel it snaps the scale to a fixed
 * fraction and re-applies ellipsizing, and on a normal end it only re-applies ellipsizing.
 */
package tabindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import tabs.indicator.Tab;
import app.reflect.FoldWallpaperUtils;

public final class EllipsizeAnimListener extends AnimatorListenerAdapter {
    public final TextView textView;
    public final float[] valueRange;
    public final boolean reverse;
    public final TabLayoutView tabLayout;

    public EllipsizeAnimListener(final TabLayoutView tabLayout, final TextView textView, final float[] valueRange, final boolean reverse) {
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.valueRange = valueRange;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        super.onAnimationCancel(animator);
        final TextView textView = this.textView;
        final TabLayoutView tabLayoutView = this.tabLayout;
        final float[] valueRange = this.valueRange;
        // The range is stored start first but passed to applyTextScale end first, the same order
        // the update listeners use.
        final float rangeEnd = valueRange[1];
        final float rangeStart = valueRange[0];
        final boolean reverse = this.reverse;
        float fraction;
        // When cut short, a reverse run is pinned at fraction 1 and a forward run at fraction 0.
        if (reverse) {
            fraction = 1.0f;
        }
        else {
            fraction = 0.0f;
        }
        // Here the last argument is whether the text is right-to-left, while the update listeners
        // pass their reverse flag in that position.
        final boolean rtlText = FoldWallpaperUtils.isRtlText(textView);
        tabLayoutView.applyTextScale(textView, rangeEnd, rangeStart, fraction, rtlText);
        // Ellipsizing is re-applied only when the text view's direct parent is a Tab; otherwise
        // nothing more happens.
        if ((Object) textView.getParent() instanceof Tab) {
            final Tab tabItem = (Tab) (Object) textView.getParent();
            this.tabLayout.setTextViewEllipsize(tabItem);
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        final TextView textView = this.textView;
        if ((Object) textView.getParent() instanceof Tab) {
            final Tab tabItem = (Tab) (Object) textView.getParent();
            this.tabLayout.setTextViewEllipsize(tabItem);
        }
    }
}
