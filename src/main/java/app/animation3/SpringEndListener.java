/*
 * Receives the end callback of a SpringRasterAnimator's spring; it reads none of the end values
 * and changes no state.
 */
package app.animation3;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class SpringEndListener implements DynamicAnimation.OnAnimationEndListener {
   public final SpringRasterAnimator owner;

   public SpringEndListener(SpringRasterAnimator owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
      this.owner.getClass();
   }
}
