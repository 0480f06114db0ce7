/*
 * Moves the raster angle to a requested value with a plain ValueAnimator whose length grows
 * linearly with the distance to cover. Each new target cancels any running animator and builds a
 * fresh one, and an AnimationUpdateListener attached to it carries the frame values onward.
 * resetAngle zeroes the start point, and isFinished reports whether an animator is still running.
 */
package app.animation3;

import android.animation.ValueAnimator;

import animation2.AnimationUpdateListener;
import app.log.WallpaperUtils;

import com.bumptech.glide.c_2;

public final class LinearRasterAnimator extends c_2 {
   public ValueAnimator animator;
   public float currentAngle = 0.0F;
   public float targetAngle;
   public final AngleListener listener;
   /**
    * Seconds per angle unit; it is scaled by 1000 into the milliseconds that setDuration takes.
    */
   public final float durationPerAngle;

   public LinearRasterAnimator(AngleListener handler, float delayPerFrame) {
      this.listener = handler;
      this.durationPerAngle = delayPerFrame;
   }

   @Override
   public final void animateToAngle(float totalOffset) {
      if (this.currentAngle == totalOffset) {
         return;
      }

      this.targetAngle = totalOffset;
      WallpaperUtils.logVLogDebug("RasterLinearAnimator", "startAnimation:finalAngle" + this.targetAngle);
      // Cancelling first keeps the old animator from feeding values while the new one runs.
      if (this.animator != null) {
         this.animator.cancel();
      }

      // Both factors are truncated to int before they are multiplied: a distance of 12.7 at 0.02 s
      // per unit gives 12 * 20 = 240 ms, and any distance under 1 gives 0 ms.
      long duration = (int) Math.abs(this.targetAngle - this.currentAngle)
         * (int) (this.durationPerAngle * 1.0e3F);
      WallpaperUtils.logVLogDebug(
         "RasterLinearAnimator",
         "onAngleChange: mDuration=" + duration + ",angel=" + Math.abs(this.targetAngle - this.currentAngle)
      );
      this.animator = ValueAnimator.ofFloat(this.currentAngle, this.targetAngle);
      this.animator.addUpdateListener(new AnimationUpdateListener(6, this));
      this.animator.setDuration(duration);
      this.animator.setStartDelay(0L);
      this.animator.start();
   }

   @Override
   public final void resetAngle() {
      this.currentAngle = 0.0F;
      if (this.animator != null) {
         this.animator.cancel();
      }
   }

   @Override
   public final boolean isFinished() {
      boolean finished;
      if (this.animator != null) {
         finished = !this.animator.isRunning();
      } else {
         finished = true;
      }

      return finished;
   }
}
