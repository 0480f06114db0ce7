/*
 * Drives a flash-card wallpaper effect from two sources: a pair of springs that move an X/Y raster
 * offset, and a time-based intensity fade that is read by polling updateIntensity. startAnimation
 * switches on an animation type. Types 0, 4 and 6 reset state and register the rotation sensor's
 * listeners, 3 and 8 return the raster to the origin, 2 and 5 clear everything, and 1 fades out
 * the intensity that cancelAnimation saved. The spring listeners write normalizedX/normalizedY
 * back into this controller. isFinished reports idle only once both springs stop and no fade is
 * pending.
 */
package animation4;

import android.animation.ValueAnimator;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.accessibility.CallbackAdapter;
import app.animation3.AnimationUpdateCtrl;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;
import app.log.WallpaperUtils;
import app.rotation.RotationSensor;
import app.anim2.WallpaperSensorManager;
import androidx.exifinterface.media.LogHelper;
import app.wallpaper.IdSequence;
import app.wallpaper.RmsManager;
import app.wallpaper.ScreenAngleChecker;

public final class FlashCardAnimationCtrl extends AnimationCtrlBase {
    /** Whether the flash card's deep (depth) mode is open; FlashCardEffectController sets it on each transition. */
    public boolean deepOpen;
    public final HeartEffectConfig animConfig;
    public final RasterAnimator rasterAnimator;
    public final RotationSensor sensorListener;
    public final ScreenAngleChecker tiltFilter;
    public final AnimationUpdateCtrl renderer;
    /**
     * Overwritten in the constructor with the config's scaleFactor, the same divisor the spring
     * listeners use to normalize positions.
     */
    public float endAngle = 60.0f;
    public int rasterType = 0;
    public boolean isVisible = false;
    /**
     * Type last passed to startAnimation, or -1 after cancelAnimation; onVisibleChange acts only
     * when it is 0, 4 or 6.
     */
    public int lastAnimationType = -1;
    public boolean shouldRefresh = true;
    public float touchOffsetX = 0.0f;
    public float touchOffsetY = 0.0f;
    public float velocityX = 0.0f;
    public float velocityY = 0.0f;
    /**
     * Raster offset divided by scaleFactor, written by the spring update listeners and zeroed by
     * the reset paths.
     */
    public float normalizedX = 0.0f;
    public float normalizedY = 0.0f;
    /**
     * Cleared by reset and by the sensor-driven start types; pendingType is set back to -1 only by
     * startAnimation.
     */
    public float pendingX = 0.0f;
    public float pendingY = 0.0f;
    public int pendingType = -1;
    public Handler mainHandler;
    public float sensorAngle = 0.0f;
    /**
     * Fade start on the elapsedRealtime clock; together with durationMs it fixes how far
     * updateIntensity is through the current fade.
     */
    public long startTime = 0L;
    public long durationMs = 0L;
    public ValueAnimator simulatedAnimator = null;
    public final WindowManager windowManager;
    public boolean isFadingOut = false;
    public boolean isRestoring = false;
    /**
     * Intensity captured by cancelAnimation so that a later type-1 start can fade it out to zero;
     * that start consumes it and zeroes it.
     */
    public float savedIntensity = 0.0f;
    public float startIntensity = 0.0f;
    public float targetIntensity = 1.0f;
    /**
     * Stamped when a fade-out completes into restoring and when a sensor-driven start begins;
     * zeroed by resetState.
     */
    public long lastChangeTime = 0;
    public float currentIntensity;
    public boolean isHolding = false;
    public boolean isReversing = false;
    /**
     * NONE means no fade is running; any other value makes updateIntensity interpolate and keeps
     * isFinished false.
     */
    public FadeState intensityMode = FadeState.NONE;

    /**
     * Builds the raster springs inline rather than through a RasterAnimator constructor, so every
     * field the listeners and animateTo read (config, host, start positions) is set before the
     * springs can run.
     */
    public FlashCardAnimationCtrl(GLImageRenderer renderer, AnimationUpdateCtrl animationManager, HeartEffectConfig heartEffectConfig) {
        CallbackAdapter callbackAdapter = new CallbackAdapter(25, this);
        PririTraAnimationCallback frameListener = new PririTraAnimationCallback(this);
        this.currentIntensity = 0.0f;
        this.renderer = animationManager;
        this.animConfig = heartEffectConfig;
        int frameCount = heartEffectConfig.frameCount;
        this.endAngle = heartEffectConfig.scaleFactor;
        com.bumptech.glide.e_2.logInfo("FlashCardAnimationCtrl", "mEndAngle:" + this.endAngle + " rasterAnimationType:0");
        this.rasterType = heartEffectConfig.repeatCount;

        // Spring animations driving the X and Y raster offsets
        RasterAnimator rasterAnimator = new RasterAnimator();
        // The same damping serves both springs; the stiffness below is the square of what
        // naturalFrequency returns for the config's speed multiplier and this damping.
        float dampingRatio = com.bumptech.glide.c_2.bounceToDampingRatio(0.0f);
        rasterAnimator.currentX = 0.0f;
        rasterAnimator.currentY = 0.0f;
        rasterAnimator.config = heartEffectConfig;
        rasterAnimator.host = frameListener;
        float speedMultiplier = heartEffectConfig.speedMultiplier;
        rasterAnimator.durationY = speedMultiplier;
        rasterAnimator.durationX = speedMultiplier;
        WallpaperUtils.logVLogDebug("RasterAnimator", "initSpringAnimation: mDuration=" + speedMultiplier + ", mDounce=0.0");
        float springDuration = com.bumptech.glide.c_2.naturalFrequency(speedMultiplier, dampingRatio);
        float stiffness = springDuration * springDuration;
        WallpaperUtils.logVLogDebug("RasterAnimator", "initSpringAnimation: mDampingRatio=" + dampingRatio + ", mStiffness=" + stiffness);
        SpringForce springForce = new SpringForce();
        springForce.setDampingRatio(dampingRatio);
        springForce.setStiffness(stiffness);
        rasterAnimator.xSpring = new SpringAnimation(new FloatValueHolder());
        rasterAnimator.xSpring.setSpring(springForce);
        // Sets the threshold below which the spring treats remaining motion as settled, so the X
        // offset stops within about 0.002 of its target.
        rasterAnimator.xSpring.setMinimumVisibleChange(0.002f);
        rasterAnimator.xSpring.setStartValue(rasterAnimator.currentX);
        rasterAnimator.xSpring.setStartVelocity(0.0f);
        rasterAnimator.xSpring.addUpdateListener(new PositionXListener(rasterAnimator));
        rasterAnimator.xSpring.addEndListener(new XEndListener());
        WallpaperUtils.logVLogDebug("RasterAnimator", "initSpringAnimation: mDuration=" + speedMultiplier + ", mDounce=0.0");
        float springDuration2 = com.bumptech.glide.c_2.naturalFrequency(speedMultiplier, dampingRatio);
        float stiffness2 = springDuration2 * springDuration2;
        WallpaperUtils.logVLogDebug("RasterAnimator", "initSpringAnimation: mDampingRatio=" + dampingRatio + ", mStiffness=" + stiffness2);
        // The Y spring gets its own SpringForce instance, so animateTo can retune each axis
        // through getSpring without touching the other.
        SpringForce springForce2 = new SpringForce();
        springForce2.setDampingRatio(dampingRatio);
        springForce2.setStiffness(stiffness2);
        rasterAnimator.ySpring = new SpringAnimation(new FloatValueHolder());
        rasterAnimator.ySpring.setSpring(springForce2);
        rasterAnimator.ySpring.setMinimumVisibleChange(0.002f);
        rasterAnimator.ySpring.setStartValue(rasterAnimator.currentY);
        rasterAnimator.ySpring.setStartVelocity(0.0f);
        rasterAnimator.ySpring.addUpdateListener(new PositionYListener(rasterAnimator));
        rasterAnimator.ySpring.addEndListener(new YEndListener());
        this.rasterAnimator = rasterAnimator;

        this.tiltFilter = new ScreenAngleChecker();
        // Looks up the window service by its string name, which equals Context.WINDOW_SERVICE.
        this.windowManager = (WindowManager) renderer.getContext().getSystemService("window");
        // The rotation sensor reports through the callback adapter built above, which holds this
        // controller; the fold and loop settings come from the config.
        this.sensorListener = new RotationSensor(renderer.getContext(), callbackAdapter, heartEffectConfig.isFoldDevice(), heartEffectConfig.loopMode);
    }

    @Override
    public final void cancelAnimation() {
        // Setting -1 makes onVisibleChange ignore visibility changes until another sensor-driven
        // start.
        this.lastAnimationType = -1;
        this.tiltFilter.stop();
        RotationSensor sensorListener = this.sensorListener;
        if (sensorListener != null) {
            sensorListener.stopListening();
        }
        // Intensity is read before resetState zeroes currentIntensity. If a fade is still running,
        // the saved value is its current interpolated point.
        this.savedIntensity = updateIntensity();
        resetState();
        this.rasterAnimator.cancelAnimations();
        com.bumptech.glide.e_2.logInfo("FlashCardAnimationCtrl", "stopAnimation");
    }

    /**
     * Computes the intensity for the current time from the fields set by startIntensityAnimation;
     * callers must poll it, because a fade returns to NONE only here.
     */
    public final float updateIntensity() {
        if (this.intensityMode == FadeState.NONE) return this.currentIntensity;
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        // Reaching or passing the duration snaps to the target, which also handles a zero duration
        // without dividing by zero below.
        if (elapsed >= this.durationMs) {
            this.currentIntensity = this.targetIntensity;
            FadeState fadeState = this.intensityMode;
            this.intensityMode = FadeState.NONE;
            // Finishing a fade-out while isFadingOut is set moves the state into restoring and
            // restarts the change clock.
            if (fadeState == FadeState.FADE_OUT && this.isFadingOut) {
                this.isFadingOut = false;
                this.isRestoring = true;
                this.isHolding = false;
                this.lastChangeTime = SystemClock.elapsedRealtime();
                this.isReversing = false;
            }
            return this.currentIntensity;
        }

        float t = (float) elapsed / (float) this.durationMs;
        float t_clamped;
        float easeProgress;

        // Ease-out curve for restore, smoothstep for the other modes
        if (this.intensityMode == FadeState.RESTORE) {
            // Restore example: halfway (t = 0.5) gives 1 - 0.5² = 0.75, so most of the change
            // happens early.
            float r = Math.max(0.0f, Math.min(1.0f, t));
            t_clamped = 1.0f - r;
            easeProgress = 1.0f - (t_clamped * t_clamped);
        } else {
            // Smoothstep example: t = 0.25 gives 0.0625 × 2.5 = 0.15625 and t = 0.5 gives 0.5;
            // clamping keeps the progress between 0 and 1.
            float t_c = Math.max(0.0f, Math.min(1.0f, t));
            easeProgress = (t_c * t_c) * (3.0f - (2.0f * t_c));
        }

        // The eased progress is combined with the start and target intensities; the result is
        // returned but not stored in currentIntensity.
        return androidx.exifinterface.media.a_2.interpolate(
                this.targetIntensity,
                this.startIntensity,
                easeProgress,
                this.startIntensity
        );
    }

    /**
     * Only types 0, 4 and 6, the ones that register sensors in startAnimation, react to
     * visibility; for other types only the flag is recorded.
     */
    public final void onVisibleChange(boolean visible) {
        this.isVisible = visible;
        LogHelper.logWithInt(LogHelper.buildMessage("onVisibleChange: isVisible = ", ",mLastAnimationType=", visible),
                this.lastAnimationType, "FlashCardAnimationCtrl");
        int i = this.lastAnimationType;
        if (i == 0 || i == 4 || i == 6) {
            if (this.isVisible) {
                this.shouldRefresh = true;
                this.renderer.startAnimation(7000, null, true);
                return;
            }
            this.shouldRefresh = false;
            AnimationUpdateCtrl animationUpdateCtrl = this.renderer;
            ValueAnimator valueAnimator = animationUpdateCtrl.animator;
            if (valueAnimator != null) {
                // Update listeners are removed before cancel so no further frames arrive, then the
                // field is nulled so the renderer holds no animator.
                valueAnimator.removeAllUpdateListeners();
                animationUpdateCtrl.animator.cancel();
                animationUpdateCtrl.animator = null;
                com.bumptech.glide.e_2.logInfo("AnimationUpdateCtrl", "pauseRefreshAnimation mAnimator is null");
            }
            // Hiding stops the tilt filter but leaves the rotation sensor registered;
            // cancelAnimation or a start of type 1, 2, 3, 5 or 8 unregisters it.
            this.tiltFilter.stop();
        }
    }

    /**
     * Clears all fade state and zeroes intensity, but keeps savedIntensity so a value captured by
     * cancelAnimation survives.
     */
    public final void resetState() {
        this.isFadingOut = false;
        this.isRestoring = false;
        this.lastChangeTime = 0;
        this.isHolding = false;
        this.isReversing = false;
        this.intensityMode = FadeState.NONE;
        this.currentIntensity = 0.0f;
    }

    public final void reset() {
        ValueAnimator valueAnimator = this.simulatedAnimator;
        // Only a running simulated animator is cancelled and cleared; a finished one stays
        // referenced.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.simulatedAnimator.cancel();
            this.simulatedAnimator = null;
            com.bumptech.glide.e_2.logInfo("FlashCardAnimationCtrl", "simulateAngleAnimation: cancel previous animator");
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        IdSequence sampleAlgoParams = IdSequence.getInstance();
        // Check and reset happen under the shared instance's lock so the refresh rate is released
        // once; -1 marks it as already released.
        synchronized (sampleAlgoParams) {
            long j = sampleAlgoParams.mTimestamp;
            if (j > 0) {
                RmsManager.releaseRefreshRate(j);
                sampleAlgoParams.mTimestamp = -1L;
            }
        }
        this.shouldRefresh = true;
        this.pendingX = 0.0f;
        this.pendingY = 0.0f;
        this.touchOffsetX = 0.0f;
        this.touchOffsetY = 0.0f;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.normalizedX = 0.0f;
        this.normalizedY = 0.0f;
        this.rasterAnimator.cancelAnimations();
        // Sets mode and intensity directly instead of calling resetState, so isRestoring,
        // isHolding and lastChangeTime keep their values.
        this.intensityMode = FadeState.NONE;
        this.currentIntensity = 0.0f;
    }


    /**
     * Records the type first, so onVisibleChange sees the latest type even when the switch below
     * has no case for it and only the log runs.
     */
    public final void startAnimation(int animationType, boolean animate) {
        this.lastAnimationType = animationType;
        LogHelper.logWithBoolean(androidx.exifinterface.media.a_2.buildWithInt(animationType, "startAnimation: animationType = ", ",mIsVisible="),
                this.isVisible, "FlashCardAnimationCtrl");

        RasterAnimator rasterAnimator = this.rasterAnimator;
        RotationSensor sensorListener = this.sensorListener;
        ScreenAngleChecker tiltFilter = this.tiltFilter;

        switch (animationType) {
            case 1:
                tiltFilter.stop();
                sensorListener.stopListening();
                // Fades from the saved intensity (for example 0.8) down to 0 over the config's
                // exit duration. savedIntensity is then zeroed so a repeated type-1 start does not
                // fade twice.
                if (this.savedIntensity > 0.0f) {
                    this.currentIntensity = this.savedIntensity;
                    startIntensityAnimation(FadeState.FADE_OUT, this.savedIntensity, 0.0f, this.animConfig.exitDuration);
                }
                this.savedIntensity = 0.0f;
                return;
            // Hard stop: sensors off, fade cleared, and the raster offsets and their normalized
            // values zeroed at once.
            case 5:
            case 2:
                tiltFilter.stop();
                sensorListener.stopListening();
                resetState();
                this.touchOffsetX = 0.0f;
                this.touchOffsetY = 0.0f;
                this.velocityX = 0.0f;
                this.velocityY = 0.0f;
                this.normalizedX = 0.0f;
                this.normalizedY = 0.0f;
                rasterAnimator.cancelAnimations();
                return;
            case 3:
            case 8:
                tiltFilter.stop();
                sensorListener.stopListening();
                resetState();
                this.touchOffsetX = 0.0f;
                this.touchOffsetY = 0.0f;
                this.velocityX = 0.0f;
                this.velocityY = 0.0f;
                // With animate, the springs carry the raster back to the origin and their
                // listeners update normalizedX/Y along the way; animateTo does nothing if the
                // raster is already at 0, 0.
                if (animate) {
                    rasterAnimator.animateTo(0.0f, 0.0f);
                } else {
                    this.normalizedX = 0.0f;
                    this.normalizedY = 0.0f;
                    rasterAnimator.cancelAnimations();
                }
                return;
            case 0:
            case 4:
            case 6:
                // Sensor-driven types start from a clean state and stamp lastChangeTime after
                // resetState, which would otherwise leave it at zero.
                this.shouldRefresh = true;
                this.pendingX = 0.0f;
                this.pendingY = 0.0f;
                this.pendingType = -1;
                this.touchOffsetX = 0.0f;
                this.touchOffsetY = 0.0f;
                this.velocityX = 0.0f;
                this.velocityY = 0.0f;
                this.normalizedX = 0.0f;
                this.normalizedY = 0.0f;
                resetState();
                this.lastChangeTime = SystemClock.elapsedRealtime();
                rasterAnimator.cancelAnimations();
                StringBuilder builder = new StringBuilder("registerListener:");
                int samplingPeriod = sensorListener.samplingPeriodUs;
                LogHelper.logWithInt(builder, samplingPeriod, "RotationSensor");
                // The gyro listener is registered through the wallpaper sensor manager at the
                // sensor's own sampling period. The angle sensor goes through the system
                // SensorManager at the normal delay. Each is skipped if its manager or sensor is
                // null.
                WallpaperSensorManager wallpaperSensorManager = sensorListener.sensorHelper;
                if (wallpaperSensorManager != null) {
                    Sensor primarySensor = sensorListener.gyroSensor;
                    if (primarySensor != null) {
                        wallpaperSensorManager.registerListener(sensorListener, primarySensor, samplingPeriod);
                    }
                }
                SensorManager sensorManager = sensorListener.sensorManager;
                if (sensorManager != null) {
                    Sensor secondarySensor = sensorListener.angleSensor;
                    if (secondarySensor != null) {
                        sensorManager.registerListener(sensorListener, secondarySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
                return;
        }
    }

    /**
     * Only stores the fade parameters and the start time; nothing runs on a timer, and the value
     * moves only when updateIntensity is polled. A call during a fade replaces that fade, starting
     * from startFrom.
     */
    public final void startIntensityAnimation(FadeState newState, float startFrom, float targetTo, long durationMs) {
        this.intensityMode = newState;
        this.startTime = SystemClock.elapsedRealtime();
        this.startIntensity = startFrom;
        this.targetIntensity = targetTo;
        this.durationMs = durationMs;
        StringBuilder sb = new StringBuilder("intensity anim: ");
        sb.append(newState);
        sb.append(" ");
        sb.append(startFrom);
        sb.append(" -> ");
        sb.append(targetTo);
        sb.append(" (");
        sb.append(durationMs);
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(sb, "ms)", "FlashCardAnimationCtrl");
    }

    @Override
    public final boolean isFinished() {
        RasterAnimator rasterAnimator = this.rasterAnimator;
        return !rasterAnimator.xSpring.isRunning() && !rasterAnimator.ySpring.isRunning() && !this.isFadingOut && this.intensityMode == FadeState.NONE;
    }
}
