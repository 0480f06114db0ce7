/*
 * Runs once after a layout pass to finish selecting a tab. It removes itself and checks that the
 * tab at the stored position is still the same Tab object. If so, it moves the custom text view's
 * color from the normal to the selected color and then starts the text selection animation. The
 * shared interpolators, the running color animator and the color values all live on TabLayoutView,
 * so this class only coordinates them.
 */
package tabindicator;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import interpolator.AlphaInterpolator;

import tabs.indicator.Tab;

public final class TabColorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int position;
    public final TabLayoutView tabLayout;
    public final Tab tabItem;

    public TabColorLayoutListener(final TabLayoutView tabLayout, final Tab tabItem, final int position) {
        this.tabLayout = tabLayout;
        this.tabItem = tabItem;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        final TabLayoutView tabLayoutView = tabLayout;

        // Removed first so later layouts do not repeat the color change.
        tabLayoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final Tab tabItem = tabLayoutView.getTabAt(position);
        // The tabs can change between posting and layout; if another tab now sits at this
        // position, nothing is applied.
        if (this.tabItem != tabItem) {
            return;
        } else {
            final View customView = this.tabItem.customView;
            final TabInterpolators interpolators = tabLayoutView.interpolators;

            final int normalTextColor = tabLayoutView.normalTextColor;
            final int selectedTextColor = tabLayoutView.selectedTextColor;

            final boolean colorChanged = normalTextColor != selectedTextColor;
            // Equal colors, or a custom view that is not a TextView, skip the color step, but the
            // selection animation below still runs.
            if (colorChanged && customView instanceof TextView) {

                final TextView textView = (TextView) customView;
                final boolean useSpringInterpolator = tabLayoutView.useSpringInterpolator;
                long duration = 0L;
                if (useSpringInterpolator && duration > 25) {
                    final Animator textColorAnimator = tabLayoutView.textColorAnimator;
                    // Cancelling first keeps two animators from writing textColor at once; if the
                    // cancelled one was built here, its type 0 listener sets the selected color.
                    if (textColorAnimator != null && textColorAnimator.isRunning()) {
                        tabLayoutView.textColorAnimator.cancel();
                    }
                    final ObjectAnimator objectAnimator = ObjectAnimator.ofInt(textView, "textColor", tabLayoutView.normalTextColor, tabLayoutView.selectedTextColor);
                    final ArgbEvaluator evaluator2 = new ArgbEvaluator();
                    tabLayoutView.textColorAnimator = objectAnimator;
                    objectAnimator.setEvaluator(evaluator2);
                    AlphaInterpolator alphaInterpolator = interpolators.tabSelectInterpolator;
                    // Created once and cached on the shared TabInterpolators, so later selections
                    // reuse the same instance and its settings.
                    if (alphaInterpolator == null) {
                        alphaInterpolator = new AlphaInterpolator(0.85F, 0.0F);
                        interpolators.tabSelectInterpolator = alphaInterpolator;
                        alphaInterpolator.setInitialValue(0.0F);
                        interpolators.tabSelectInterpolator.prepare();
                        interpolators.tabSelectInterpolator.clamped = false; // may overshoot
                    }
                    objectAnimator.setInterpolator(alphaInterpolator);
                    // The run length comes from the interpolator, not from a fixed value.
                    objectAnimator.setDuration((long) alphaInterpolator.getDuration());
                    // Type 0 makes a cancelled run end on the selected color.
                    TextColorAnimListener listener = new TextColorAnimListener(tabLayoutView, textView, 0);
                    objectAnimator.addListener(listener);
                    objectAnimator.start();
                } else {
                    // With zero duration the animator jumps straight to selectedTextColor, through
                    // the same property the animated branch uses.
                    final ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(customView, "textColor", normalTextColor, selectedTextColor);
                    objectAnimator2.setEvaluator(new ArgbEvaluator());
                    objectAnimator2.setDuration(0L);
                    objectAnimator2.setInterpolator(tabLayoutView.interpolator);
                    objectAnimator2.start();
                }
            }
            // Passes the looked-up tab's custom view, which after the check above belongs to the
            // same object as this.tabItem.
            tabLayoutView.animateTextSelection(tabItem.customView, true, 0L);
        }
    }
}
