/*
 * Copies each spring frame into the owning animator's currentAngle, then forwards that angle to
 * its AngleListener.
 */
package app.animation3;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class SpringUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
   public final SpringRasterAnimator owner;

   public SpringUpdateListener(SpringRasterAnimator owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
      // Stored first, so animateToAngle compares against and restarts from the latest frame.
      this.owner.currentAngle = value;
      SpringRasterAnimator animator = this.owner;
      animator.listener.onAngleChanged(animator.currentAngle);
   }
}
