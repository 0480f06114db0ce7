package app.textinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Ends a caption switch of an indicator controller: the incoming caption is shown when the
 * animation starts; at the end the outgoing one is hidden (an outgoing error also loses its
 * text), the incoming one is left fully visible in place, and the new caption state is recorded.
 */
public final class CaptionAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The caption state of the error text.
     */
    private static final int CAPTION_STATE_ERROR = 1;

    public final IndicatorViewController controller;
    public final int captionToShow;
    public final TextView captionViewToHide;
    public final int captionToHide;
    public final TextView captionViewToShow;

    public CaptionAnimatorListener(IndicatorViewController controller, int captionToShow, TextView captionViewToHide,
                                   int captionToHide, TextView captionViewToShow) {
        this.controller = controller;
        this.captionToShow = captionToShow;
        this.captionViewToHide = captionViewToHide;
        this.captionToHide = captionToHide;
        this.captionViewToShow = captionViewToShow;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (this.captionViewToShow != null) {
            this.captionViewToShow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        IndicatorViewController controller = this.controller;
        controller.captionState = this.captionToShow;
        controller.captionAnimator = null;
        if (this.captionViewToHide != null) {
            this.captionViewToHide.setVisibility(View.INVISIBLE);
            if (this.captionToHide == CAPTION_STATE_ERROR && controller.errorView != null) {
                controller.errorView.setText(null);
            }
        }
        if (this.captionViewToShow != null) {
            this.captionViewToShow.setTranslationY(0.0f);
            this.captionViewToShow.setAlpha(1.0f);
        }
    }
}
