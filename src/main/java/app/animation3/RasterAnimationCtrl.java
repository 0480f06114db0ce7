/*
 * Turns rotation-sensor input into a raster angle for the image effect and drives it through a
 * spring or a linear animator chosen from the configuration. startAnimation records the transition
 * type. For the to-lock types 0, 4 and 6 it clears all angle tracking and starts the sensor. The
 * other types stop the sensor and the timing checker, then snap the angle back or animate it back.
 * onVisibleChange acts only while a to-lock type is recorded, restarting or tearing down the
 * AnimationUpdateCtrl animator.
 */
package app.animation3;

import android.animation.ValueAnimator;

import app.accessibility.CallbackAdapter;
import app.delegate.TaggedDelegate;
import app.rotation.RotationSensor;
import app.wallpaper.ScreenAngleChecker;
import log.LogFormatter;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class RasterAnimationCtrl extends AnimationCtrl {
   public final c_2 rotationAnimator;
   public float endAngle = 60.0F;
   public float swipeOffset = 0.0F;
   public float pendingAngle = 0.0F;
   public float lastAngle = 0.0F;
   /** The fold hinge angle last reported by the auxiliary sensor. */
   public float foldAngle = 0.0F;
   public float accumulatedAngle = 0.0F;
   public int angleOffsetType = 0;
   public int lastAnimationType = -1;
   public final AnimationUpdateCtrl animationUpdater;
   public boolean visible = false;
   public final RIEffectConfigure config;
   public int animationType = -1;
   public final ScreenAngleChecker timing;
   public final float angleStep;
   public float notResponseAngle = 0.0f;
   public final RotationSensor sensor;
   /**
    * Set on each to-lock start and when the view becomes visible, cleared when it becomes hidden.
    */
   public boolean resetPending = true;

   public RasterAnimationCtrl(GLImageRenderer imageRenderer, AnimationUpdateCtrl animationUpdater,
         RIEffectConfigure riEffectConfigure) {
      TaggedDelegate delegate = new TaggedDelegate(13, this);
      CallbackAdapter callbackAdapter = new CallbackAdapter(11, this);
      this.animationUpdater = animationUpdater;
      this.config = riEffectConfigure;
      int imageCount = riEffectConfigure.getImageCount();
      this.endAngle = riEffectConfigure.getEndAngle();
      e_2.logInfo(
         "RasterAnimationCtrl",
         "mEndAngle:" + this.endAngle + " riEffectConfigure_rasterAnimationType:" + riEffectConfigure.rasterAnimationType
      );
      this.angleOffsetType = riEffectConfigure.getAngleOffsetType();
      // Angle covered by each image once the non-responsive range is left out.
      this.angleStep = (this.endAngle - 0.0F - config.notResponseAngle) / (imageCount - 1);
      // Type 0 selects the spring animator and every other value the linear one, paced by
      // rasterPerAngleDuration; both report their angles through callbackAdapter.
      if (riEffectConfigure.rasterAnimationType == 0) {
         this.rotationAnimator = new SpringRasterAnimator(callbackAdapter, riEffectConfigure);
      } else {
         this.rotationAnimator = new LinearRasterAnimator(callbackAdapter, riEffectConfigure.rasterPerAngleDuration);
      }

      // The checker's fields are written directly after construction, zeroing its start time,
      // angle range and state.
      ScreenAngleChecker checker = new ScreenAngleChecker(0);
      checker.stepTwoDelayMs = 85000;
      checker.timeoutMs = 90000;
      checker.startTimeMs = 0L;
      checker.angleMax = 0.0F;
      checker.angleMin = 0.0F;
      checker.angleDiff = 0.0F;
      checker.state = 0;
      this.timing = checker;
      // The sensor reports through the delegate built above; this class starts it only on a
      // to-lock transition.
      this.sensor = new RotationSensor(imageRenderer.getContext(), delegate, riEffectConfigure.isFoldDevice(), riEffectConfigure.samplingPeriodUs);
   }

   @Override
   public boolean isFinished() {
      return this.rotationAnimator.isFinished();
   }

   @Override
   public void stop() {
      // Clearing the type means later visibility changes no longer count as a to-lock state. Both
      // animator kinds reset their angle to 0 in resetAngle().
      this.animationType = -1;
      this.timing.stop();
      if (this.sensor != null) {
         this.sensor.stopListening();
      }

      this.rotationAnimator.resetAngle();
      e_2.logInfo("RasterAnimationCtrl", "stopAnimation");
   }

   public void onVisibleChange(boolean isVisible) {
      this.visible = isVisible;
      LogFormatter.logWithInt(
            LogFormatter.buildWithBoolean("onVisibleChange: isVisible = ", ",mLastAnimationType=", isVisible), this.animationType, "RasterAnimationCtrl"
      );
      // These are the to-lock types; for any other recorded type, a visibility change only updates
      // the flag.
      if (this.animationType == 0 || this.animationType == 4 || this.animationType == 6) {
         if (this.visible) {
            this.resetPending = true;
            // Becoming visible asks the updater to start again, with a delay argument of 7000.
            this.animationUpdater.startAnimationWithDelay(7000, null, true);
         } else {
            this.resetPending = false;
            ValueAnimator updateAnimator = this.animationUpdater.animator;
            if (updateAnimator != null) {
               // Listeners are removed before cancel so that this instance drives them no more.
               // Nulling the field leaves the updater with no animator, and the null check makes a
               // repeated hide skip this block.
               updateAnimator.removeAllUpdateListeners();
               this.animationUpdater.animator.cancel();
               this.animationUpdater.animator = null;
               e_2.logInfo("AnimationUpdateCtrl", "pauseRefreshAnimation mAnimator is null");
            }
            this.timing.stop();
         }
      }
   }

   public void startAnimation(int animationType, boolean isFromAnimator) {
      // Recorded before the switch, so onVisibleChange sees the new type even for values the
      // switch ignores.
      this.animationType = animationType;
      LogFormatter.logWithBoolean(
         androidx.exifinterface.media.a_2.buildWithInt(animationType, "startAnimation: animationType = ", ",mIsVisible="), this.visible, "RasterAnimationCtrl"
      );
      switch (animationType) {
         case 0:
         case 4:
         case 6:
            // A to-lock transition starts from a clean slate: every offset and the accumulated
            // angle are zeroed and the animator is reset before the sensor starts feeding
            // readings.
            this.resetPending = true;
            this.accumulatedAngle = 0.0F;
            this.lastAnimationType = -1;
            this.swipeOffset = 0.0F;
            this.pendingAngle = 0.0F;
            this.lastAngle = 0.0F;
            this.rotationAnimator.resetAngle();
            this.sensor.startListening();
            return;
         case 1:
            // Type 1 only halts the sensor and the timing checker, leaving the angle and offsets
            // as they are.
            this.timing.stop();
            this.sensor.stopListening();
            return;
         case 2:
         case 5:
            this.timing.stop();
            this.sensor.stopListening();
            // Types 2 and 5 also snap the angle to 0 without animating.
            this.swipeOffset = 0.0F;
            this.pendingAngle = 0.0F;
            this.lastAngle = 0.0F;
            this.rotationAnimator.resetAngle();
            return;
         case 3:
            this.timing.stop();
            this.sensor.stopListening();
            this.swipeOffset = 0.0F;
            this.pendingAngle = 0.0F;
            // When called from an animator, the angle moves back to 0 and lastAngle is kept;
            // otherwise lastAngle is zeroed and the angle jumps straight to 0.
            if (isFromAnimator) {
               this.rotationAnimator.animateToAngle(0.0F);
            } else {
               this.lastAngle = 0.0F;
               this.rotationAnimator.resetAngle();
            }
            break;
         default:
      }
   }
}
