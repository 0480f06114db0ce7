/*
 * Drives the raster angle for the EldaBexConfigure effect. It chooses a spring or a linear
 * animator from the configuration and starts the rotation sensor on to-lock transitions. It keeps
 * no timing checker and pauses no update animator when hidden. startAnimation records the type in
 * lastAnimationType and branches on it, while visibility changes only flip the running flag while
 * a to-lock type 0, 4 or 6 is recorded.
 */
package app.animation3;

import app.delegate.DispatchHolder;
import app.delegate.TaggedDelegate;
import app.delegate.TypedDelegate;
import app.rotation.RotationSensor;
import log.LogFormatter;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class VideoRasterAnimationCtrl extends AnimationCtrl {
   public float endAngle = 60.0F;
   public float swipeOffset = 0.0F;
   public float pendingAngle = 0.0F;
   public int angleOffsetType = 0;
   public long lastTime = 0L;
   public int frameCount = 0;
   /**
    * Distinct from lastAnimationType, which holds the recorded transition; startAnimation clears
    * this one to -1 on each to-lock start.
    */
   public int animationType = -1;
   public int lastAnimationType = -1;
   public int pendingType = -1;
   public boolean visible = false;
   public float lastAngle = 0.0F;
   public float accumulatedAngle = 0.0F;
   public float angleStep = 0.0F;
   /**
    * Follows visibility only while a to-lock type is recorded, and is set true again on every
    * to-lock start.
    */
   public boolean running = true;
   public TaggedDelegate timer;
   public final EldaBexConfigure config;
   public final c_2 animator;
   public final RotationSensor sensor;

   public VideoRasterAnimationCtrl(GLImageRenderer renderer, EldaBexConfigure riEffectConfigure) {
      DispatchHolder rotationCallback = new DispatchHolder(14, this);
      TypedDelegate callbackAdapter = new TypedDelegate(11, this);
      this.config = riEffectConfigure;
      this.endAngle = riEffectConfigure.getEndAngle();
      e_2.logInfo(
         "VideoRasterAnimationCtrl",
         "mEndAngle:" + this.endAngle + ",riEffectConfigure.notResponseAngle=" + riEffectConfigure.notResponseAngle
      );
      this.angleOffsetType = riEffectConfigure.getAngleOffsetType();
      // Type 0 selects the spring animator and any other value the linear one; both report through
      // callbackAdapter.
      if (riEffectConfigure.rasterAnimationType == 0) {
         this.animator = new SpringRasterAnimator(callbackAdapter, riEffectConfigure);
      } else {
         this.animator = new LinearRasterAnimator(callbackAdapter, riEffectConfigure.rasterPerAngleDuration);
      }

      this.sensor = new RotationSensor(renderer.getContext(), rotationCallback, riEffectConfigure.isFoldDevice(), riEffectConfigure.samplingPeriodUs);
   }

   @Override
   public boolean isFinished() {
      return this.animator.isFinished();
   }

   @Override
   public void stop() {
      // Clearing the recorded type makes onVisibleChange ignore later visibility changes until the
      // next startAnimation.
      this.lastAnimationType = -1;
      if (this.sensor != null) {
         this.sensor.stopListening();
      }

      // Both animator kinds zero their angle here and cancel any running motion.
      this.animator.resetAngle();
      e_2.logInfo("VideoRasterAnimationCtrl", "stopAnimation");
   }

   public void onVisibleChange(boolean isVisible) {
      this.visible = isVisible;
      LogFormatter.logWithInt(
            LogFormatter.buildWithBoolean("onVisibleChange: isVisible = ", ",mLastAnimationType=", isVisible), this.lastAnimationType, "VideoRasterAnimationCtrl"
      );
      if (this.lastAnimationType == 0 || this.lastAnimationType == 4 || this.lastAnimationType == 6) {
         if (this.visible) {
            this.running = true;
         } else {
            this.running = false;
         }
      }
   }

   public void startAnimation(int animationType, boolean isFromAnimator) {
      this.lastAnimationType = animationType;
      LogFormatter.logWithBoolean(
         androidx.exifinterface.media.a_2.buildWithInt(animationType, "startAnimation: animationType = ", ",mIsVisible="), this.visible, "VideoRasterAnimationCtrl"
      );
      switch (animationType) {
         case 0:
         case 4:
         case 6:
            // Every offset and pending value is cleared and the animator reset before the sensor
            // starts, so the first reading begins from 0.
            this.running = true;
            this.lastAngle = 0.0F;
            this.animationType = -1;
            this.accumulatedAngle = 0.0F;
            this.swipeOffset = 0.0F;
            this.pendingAngle = 0.0F;
            this.pendingType = -1;
            this.animator.resetAngle();
            this.sensor.startListening();
            return;
         case 1:
            // Type 1 stops the sensor and keeps every angle value.
            this.sensor.stopListening();
            return;
         case 2:
         case 5:
            this.sensor.stopListening();
            // Unlike RasterAnimationCtrl, types 2 and 5 here also clear accumulatedAngle but leave
            // lastAngle untouched.
            this.accumulatedAngle = 0.0F;
            this.swipeOffset = 0.0F;
            this.pendingAngle = 0.0F;
            this.animator.resetAngle();
            break;
         case 3:
            this.sensor.stopListening();
            this.accumulatedAngle = 0.0F;
            this.swipeOffset = 0.0F;
            // When called from an animator, the angle animates back to 0 and pendingAngle is kept;
            // otherwise pendingAngle is zeroed and the angle snaps to 0.
            if (isFromAnimator) {
               this.animator.animateToAngle(0.0F);
            } else {
               this.pendingAngle = 0.0F;
               this.animator.resetAngle();
            }
         default:
      }
   }
}
