/*
 * Stores the value where the spring stopped in SlideClip.currentPosition, for both a natural end
 * and a cancel; the velocity is ignored.
 */
package app.slide;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class SlideEndListener implements DynamicAnimation.OnAnimationEndListener {

    public final SlideClip slideClip;

    public SlideEndListener(SlideClip slideClip){
        this.slideClip = slideClip;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        com.bumptech.glide.e_2.logDebug("SlideAnimationClip", "onAnimationEnd value: " + value);
        slideClip.currentPosition = value;
    }
}
