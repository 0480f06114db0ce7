/*
 * The constructor builds both helpers against the view itself. Neither runs on its own:
 * enterAnimator must be started, and helper.refresh() called, by the code that changes the view.
 */
package animview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * A view with an enter animation (fading in) and a helper that refreshes what it shows.
 */
public class AnimatedView extends View {
    public final RefreshHelper helper;
    public final ObjectAnimator enterAnimator;

    public AnimatedView(Context context) {
        super(context);
        this.helper = new RefreshHelper(this);
        // The explicit 0 and 1 make every start fade in from fully transparent over 250 ms,
        // whatever the current alpha is.
        this.enterAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f);
        this.enterAnimator.setDuration(250L);
    }

    /**
     * Redraws and re-lays out the view after its content changed.
     */
    public static final class RefreshHelper {
        private final View view;

        RefreshHelper(View view) {
            this.view = view;
        }

        public void refresh() {
            // requestLayout covers size changes and invalidate the redraw; both schedule work
            // rather than doing it immediately.
            view.requestLayout();
            view.invalidate();
        }
    }
}
