/*
 * Drives the raster angle with an androidx SpringAnimation over a bare FloatValueHolder, tuned
 * from the configured duration and bounce. Each frame reaches SpringUpdateListener, which copies
 * the value into currentAngle and forwards it to the AngleListener. animateToAngle retunes the
 * spring for the distance to cover and retargets it from that latest angle.
 */
package app.animation3;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.log.WallpaperUtils;

import com.bumptech.glide.c_2;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;

public final class SpringRasterAnimator extends c_2 {
   public final SpringAnimation springAnimation;
   public final EffectConfigure config;
   public float currentAngle = 0.0F;
   public float targetAngle;
   public final AngleListener listener;
   /**
    * Replaced by the configured spring duration in the constructor, and by the chosen duration on
    * each animateToAngle.
    */
   public float duration = 1.0F;
   public float bounce = 0.0F;

   public SpringRasterAnimator(AngleListener listener, EffectConfigure config) {
      this.config = config;
      this.listener = listener;
      this.duration = config.springDuration;
      this.bounce = config.springBounce;
      WallpaperUtils.logVLogDebug(
         "RasterAnimator", "initSpringAnimation: mDuration=" + this.duration + ", mDounce=" + this.bounce
      );
      float dampingRatio = c_2.bounceToDampingRatio(this.bounce);
      float stiffness = c_2.naturalFrequency(this.duration, dampingRatio);
      // The result of c_2.naturalFrequency is squared to give the stiffness, the same as in animateToAngle.
      stiffness *= stiffness;
      WallpaperUtils.logVLogDebug("RasterAnimator", "initSpringAnimation: mDampingRatio=" + dampingRatio + ", mStiffness=" + stiffness);
      SpringForce force = new SpringForce();
      this.springAnimation = new SpringAnimation(new FloatValueHolder());
      this.springAnimation.setSpring(force.setDampingRatio(dampingRatio));
      this.springAnimation.getSpring().setStiffness(stiffness);
      // A small threshold lets the spring keep running until fractional angle changes settle,
      // rather than stopping at the one-unit default used for plain value holders.
      this.springAnimation.setMinimumVisibleChange(0.002F);
      this.springAnimation.setStartValue(this.currentAngle);
      this.springAnimation.setStartVelocity(0.0F);
      this.springAnimation.addUpdateListener(new SpringUpdateListener(this));
      this.springAnimation.addEndListener(new SpringEndListener(this));
   }

   @Override
   public final void animateToAngle(float angle) {
      if (this.currentAngle != angle) {
         this.targetAngle = angle;
         // Jumps of at least maxAngle use maxAngleDuration. With maxAngle 30, a move from 0 to 45
         // picks maxAngleDuration, and a move from 0 to 20 picks springDuration.
         if (this.config.maxAngle <= Math.abs(this.targetAngle - this.currentAngle)) {
            this.duration = this.config.maxAngleDuration;
         } else {
            this.duration = this.config.springDuration;
         }

         float dampingRatio = c_2.bounceToDampingRatio(this.bounce);
         float stiffnessRoot = c_2.naturalFrequency(this.duration, dampingRatio);
         this.springAnimation.getSpring().setDampingRatio(dampingRatio);
         this.springAnimation.getSpring().setStiffness(stiffnessRoot * stiffnessRoot);
         // Restarting from currentAngle keeps the spring continuous with the last frame;
         // animateToFinalPosition starts the spring if it is idle or retargets it if it is already
         // running.
         this.springAnimation.setStartValue(this.currentAngle);
         this.springAnimation.animateToFinalPosition(this.targetAngle);
      }
   }

   @Override
   public final void resetAngle() {
      this.currentAngle = 0.0F;
      if (this.springAnimation != null) {
         this.springAnimation.cancel();
      }
   }

   @Override
   public final boolean isFinished() {
      return !this.springAnimation.isRunning();
   }
}
