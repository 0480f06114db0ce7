/*
 * Serves four roles chosen by type. Types 0 and 1 copy the animator's "progress" value into the
 * tab item and refresh its text color, and type 0 also relayouts the indicator. Type 2 and every
 * other type copy the plain animated value into shadowRadius.
 */
package tabindicator;

import android.animation.ValueAnimator;

import com.torviria.widget.tabs.VTabItemStartOverImpl;

public final class IndicatorAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final VTabItemStartOverImpl tabItem;

    public IndicatorAnimListener(final VTabItemStartOverImpl tabItem, final int type) {
        this.type = type;
        this.tabItem = tabItem;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        switch (type) {
            case 0: {
                // The animator must hold a Float value named "progress"; a missing name yields
                // null, and unboxing it throws NullPointerException.
                final float progress = (Float) valueAnimator.getAnimatedValue("progress");
                tabItem.progress = progress;
                tabItem.updateTextColor();
                VTabItemStartOverImpl.updateIndicatorLayout(tabItem);
                break;
            }
            case 1: {
                final float progress = (Float) valueAnimator.getAnimatedValue("progress");
                tabItem.progress = progress;
                tabItem.updateTextColor();
                break;
            }
            // Type 2 only stores shadowRadius; every other type also invalidates.
            case 2: {
                // Without a name this reads the animator's first value, which must be a Float.
                final float value = (Float) valueAnimator.getAnimatedValue();
                tabItem.shadowRadius = value;
                break;
            }
            default: {
                final float value = (Float) valueAnimator.getAnimatedValue();
                tabItem.shadowRadius = value;
                tabItem.invalidate();
                break;
            }
        }
    }
}
