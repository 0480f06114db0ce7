/*
 * Handles the ends of a tap ripple's springs in two stages, chosen by mode. Mode 0 listens on the
 * first spring. When that spring finishes uncanceled and the ripple is still active, it builds a
 * fall spring from the ripple's current progress toward 0 and attaches mode 1 listeners to it.
 * Mode 1 marks the ripple idle at progress 0 and logs how many of the manager's ripples are still
 * visibly active.
 */
package animation2;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.exifinterface.media.a_2;

import app.log.WallpaperUtils;
import com.bumptech.glide.c_2;

public final class RippleEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final TapRippleManager manager;
    public final RippleState ripple;
    public final int mode;

    public RippleEndListener(TapRippleManager tapRippleManager, RippleState rippleState, int mode) {
        this.mode = mode;
        this.manager = tapRippleManager;
        this.ripple = rippleState;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        switch (this.mode) {
            case 0:
                TapRippleManager tapRippleManager = this.manager;
                tapRippleManager.getClass();
                // A canceled first spring starts no fall; RippleState.reset cancels running
                // springs, for example. A ripple that is no longer active also stops here.
                if (!canceled) {
                    RippleState rippleState = this.ripple;
                    if (rippleState.active) {
                        tapRippleManager.config.getClass();
                        float bounce = 0.0f;
                        // Bounce 0 and duration 5 go through the spring helpers. Stiffness is the
                        // natural frequency squared, since the spring force works with unit mass.
                        float dampingRatio = c_2.bounceToDampingRatio(0.0f);
                        float duration = 5.0f;
                        float naturalFreq = c_2.naturalFrequency(5.0f, dampingRatio);
                        float stiffness = naturalFreq * naturalFreq;
                        // A floor of 0.1 keeps the fall spring from being almost without force if
                        // the helper returns a tiny frequency.
                        float minStiffness = Math.max(stiffness, 0.1f);
                        WallpaperUtils.logVLogDebug("TapRippleManager", "startFallAnimation: duration=" + duration + " bounce=" + bounce + " dampingRatio=" + dampingRatio + " naturalFreq=" + naturalFreq + " stiffness=" + minStiffness);
                        SpringForce fallSpring = new SpringForce(0.0f);
                        fallSpring.setDampingRatio(dampingRatio);
                        fallSpring.setStiffness(minStiffness);
                        // The fall starts at the ripple's current progress, so the handover from
                        // the first spring has no jump. The new animation replaces whatever
                        // fadeSpring held before.
                        rippleState.fadeSpring = new SpringAnimation(new FloatValueHolder(rippleState.progress));
                        rippleState.fadeSpring.setSpring(fallSpring);
                        rippleState.fadeSpring.setMinimumVisibleChange(0.002f);
                        // Mode 1 listeners clamp progress at 0 during the fall and free the slot
                        // when the fall ends.
                        rippleState.fadeSpring.addUpdateListener(new RippleUpdateListener(tapRippleManager, rippleState, 1));
                        rippleState.fadeSpring.addEndListener(new RippleEndListener(tapRippleManager, rippleState, 1));
                        rippleState.fadeSpring.start();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Runs whether the fall was canceled or not, so the slot is free for reuse
                // afterwards.
                TapRippleManager tapRippleManager2 = this.manager;
                tapRippleManager2.getClass();
                RippleState ended = this.ripple;
                ended.progress = 0.0f;
                ended.active = false;
                StringBuilder sb = new StringBuilder();
                sb.append("tap fall ended, canceled=");
                sb.append(canceled);
                sb.append(" active=");
                int activeCount = 0;
                RippleState[] rippleStateArr = tapRippleManager2.ripples;
                int length = rippleStateArr.length;
                for (int i = 0; i < length; i++) {
                    RippleState r = rippleStateArr[i];
                    // Counts ripples that are active with progress above 0.001. The ripple that
                    // just ended is never counted, because it was set inactive above.
                    if (r.active && r.progress > 0.001f) {
                        activeCount++;
                    }
                }
                a_2.appendIntAndLogInfo(sb, activeCount, "TapRippleManager");
                return;
        }
    }
}
