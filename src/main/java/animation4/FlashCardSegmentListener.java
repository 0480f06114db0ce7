/*
 * Watches the first segment of a flash card's simulated angle animation. A cancel marks the
 * listener so its end is ignored; a normal end stores the segment's animator on the owning
 * FlashCardAnimationCtrl and posts a TaskDispatcher with id 8 to the owner's main handler, after
 * which it logs that segment two starts.
 */
package animation4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import app.wallpaper.preview.TaskDispatcher;

import com.bumptech.glide.e_2;

public final class FlashCardSegmentListener extends AnimatorListenerAdapter {

    public final ValueAnimator animator;
    public final FlashCardAnimationCtrl owner;
    public boolean cancelled = false;

    public FlashCardSegmentListener(FlashCardAnimationCtrl flashCardAnimationCtrl, ValueAnimator valueAnimator) {
        this.animator = valueAnimator;
        this.owner = flashCardAnimationCtrl;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so this flag is what keeps
        // a cancelled segment from chaining onward.
        this.cancelled = true;
        e_2.logInfo("FlashCardAnimationCtrl", "simulateAngleAnimation: seg1 cancelled");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.cancelled) {
            return;
        }
        FlashCardAnimationCtrl flashCardAnimationCtrl = this.owner;
        flashCardAnimationCtrl.simulatedAnimator = this.animator;
        // Posting to the handler runs the next step in a later message instead of inside this end
        // callback.
        flashCardAnimationCtrl.mainHandler.post(new TaskDispatcher(8, this));
        e_2.logInfo("FlashCardAnimationCtrl", "simulateAngleAnimation: seg1 done, start seg2");
    }
}
