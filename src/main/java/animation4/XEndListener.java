/*
 * Receives the X spring's end callback, whether cancelled or settled, and does nothing, so the
 * last position written by the update listener stays.
 */
package animation4;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class XEndListener implements DynamicAnimation.OnAnimationEndListener {
    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
    }
}
