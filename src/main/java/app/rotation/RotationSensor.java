/*
 * Integrates gyroscope angular rates into running angles and passes the angle sensor's first value
 * on to one of two callbacks, chosen by which constructor built the instance and recorded in kind.
 * Kind 0 hands the rounded pitch and the raw angle to a SensorValueListener. Kind 1 works on the
 * FlashCardAnimationCtrl held as a CallbackAdapter's target: it gates input on the fold angle,
 * remaps it for display rotation on pad devices, clamps tilt deltas against drifting offsets, and
 * starts intensity, raster and render animations. Callers construct the object, call
 * startListening to register the available sensors, and call stopListening to unregister them.
 * lastTimestamp and the three angles persist across events until reset clears them, and the first
 * gyro event after construction or reset only seeds the timestamp.
 */
package app.rotation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;

import animation4.FadeState;
import animation4.FlashCardAnimationCtrl;
import animation4.RasterAnimator;
import app.accessibility.CallbackAdapter;
import app.anim2.WallpaperSensorManager;
import app.animation3.AnimationUpdateCtrl;
import app.singleton.AppSingleton;
import lorradex.HeartEffectConfig;
import log.LogFormatter;

/**
 * Acts as the sensor listener itself, so the same instance is what gets registered and
 * unregistered.
 */
public final class RotationSensor implements SensorEventListener {
    /**
     * Set to 0 by the SensorValueListener constructor and to 1 by the CallbackAdapter constructor;
     * onSensorChanged and stopListening branch on it, and any value other than 0 takes the kind-1
     * path.
     */
    public final int kind;
    /**
     * Created anew in each constructor, so it is never null after construction; only the gyroscope
     * goes through it.
     */
    public final WallpaperSensorManager sensorHelper;
    /**
     * Null when the helper finds no gyroscope; registration and unregistration then skip it.
     */
    public final Sensor gyroSensor;
    /**
     * Held as Object and cast to the type matching kind on every event; a null callback is
     * tolerated, and integration still runs.
     */
    public final Object callback;
    /**
     * Assigned only when the constructor's isFolded flag is true; otherwise it stays null, and the
     * angle sensor is neither registered nor unregistered.
     */
    public SensorManager sensorManager;
    /**
     * Null when isFolded was false or the device has no sensor of the requested type.
     */
    public Sensor angleSensor;
    /**
     * Accumulated in radians, like angleX and angleY, because the gyroscope reports rad/s; the
     * angles are converted to degrees only when read.
     */
    public float angleZ = 0.0f;
    /**
     * The initial 2 is always overwritten by both constructors; the value is handed unchanged to
     * the helper when registering the gyroscope.
     */
    public int samplingPeriodUs = 2;
    /**
     * SensorEvent timestamps are in nanoseconds; 0 means no gyro event has been seen since
     * construction or reset.
     */
    public long lastTimestamp = 0;
    public float angleX = 0.0f;
    public float angleY = 0.0f;

    /**
     * kind 0: the callback is a SensorValueListener (pitch as the secondary value, fold angle as the aux value). The angle sensor is looked up only when isFolded is
     * true. Otherwise sensorManager stays null and startListening skips it.
     */
    public RotationSensor(Context context, SensorValueListener callback, boolean isFolded, int samplingPeriodUs) {
        // Both constructors perform the same lookups and differ only in kind and in the callback
        // type.
        this.kind = 0;
        e_2.logDebug("RotationSensor", "isFold=" + isFolded + ",samplingPeriodUs=" + samplingPeriodUs);
        this.sensorHelper = new WallpaperSensorManager(context);
        this.callback = callback;
        // A missing sensor is only logged, never thrown,
        // and startListening skips a null sensor.
        Sensor sensor = this.sensorHelper.getSensor(Sensor.TYPE_GYROSCOPE);
        this.gyroSensor = sensor;
        if (isFolded) {
            // The string "sensor" is the value of Context.SENSOR_SERVICE.
            this.sensorManager = (SensorManager) context.getSystemService("sensor");
            // getDefaultSensor returns null when the device has no sensor of this type; the error
            // is logged just below, and startListening then skips it.
            Sensor angleSensor = this.sensorManager.getDefaultSensor(66582);
            this.angleSensor = angleSensor;
            if (angleSensor == null) {
                e_2.logError("RotationSensor", "this device not support angle sensor");
            }
        }
        // Stored only for startListening, so it makes no difference that it is set after the
        // sensor lookups.
        this.samplingPeriodUs = samplingPeriodUs;
        if (sensor == null) {
            e_2.logError("RotationSensor", "this device not support gyro sensor");
        }
    }

    /**
     * Same setup as the kind-0 constructor; onSensorChanged casts this adapter's target to
     * FlashCardAnimationCtrl on every event.
     */
    public RotationSensor(Context context, CallbackAdapter callback, boolean isFolded, int samplingPeriodUs) {
        this.kind = 1;
        e_2.logDebug("RotationSensor", "isFold=" + isFolded + ",samplingPeriodUs=" + samplingPeriodUs);
        this.sensorHelper = new WallpaperSensorManager(context);
        this.callback = callback;
        Sensor sensor = this.sensorHelper.getSensor(Sensor.TYPE_GYROSCOPE);
        this.gyroSensor = sensor;
        if (isFolded) {
            this.sensorManager = (SensorManager) context.getSystemService("sensor");
            Sensor angleSensor = this.sensorManager.getDefaultSensor(66582);
            this.angleSensor = angleSensor;
            if (angleSensor == null) {
                e_2.logError("RotationSensor", "this device not support angle sensor");
            }
        }
        this.samplingPeriodUs = samplingPeriodUs;
        if (sensor == null) {
            e_2.logError("RotationSensor", "this device not support gyro sensor");
        }
    }

    // No-op.
    private final void prepareSensor(Sensor sensor, int rate) {}

    // No-op.
    private final void releaseSensor(Sensor sensor, int rate) {}

    /**
     * The gyroscope is registered at samplingPeriodUs through the helper, while the angle sensor
     * goes straight to SensorManager at SENSOR_DELAY_NORMAL. Registration leaves lastTimestamp and
     * the angles untouched. After stopListening and a restart without reset, the first gyro delta
     * therefore spans the whole pause.
     */
    public void startListening() {
        LogFormatter.logAppendInt(new StringBuilder("registerListener:"), this.samplingPeriodUs, "RotationSensor");
        WallpaperSensorManager wallpaperSensorManager = this.sensorHelper;
        if (!(wallpaperSensorManager == null || this.gyroSensor == null)) {
            wallpaperSensorManager.registerSensorListener(this, this.gyroSensor, this.samplingPeriodUs);
        }
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null && this.angleSensor != null) {
            sensorManager.registerListener(this, this.angleSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Both kinds run identical steps. Each sensor is unregistered only when it was found, and the
     * accumulated angles and timestamp are kept.
     */
    public final void stopListening() {
        switch (this.kind) {
            case 0:
                e_2.logDebug("RotationSensor", "unregisterListener:");
                WallpaperSensorManager wallpaperSensorManager = this.sensorHelper;
                if (!(wallpaperSensorManager == null || this.gyroSensor == null)) {
                    wallpaperSensorManager.unregisterSensorListener(this, this.gyroSensor);
                }
                SensorManager sensorManager = this.sensorManager;
                if (sensorManager != null && this.angleSensor != null) {
                    sensorManager.unregisterListener(this, this.angleSensor);
                    return;
                }
                return;
            default:
                e_2.logDebug("RotationSensor", "unregisterListener:");
                WallpaperSensorManager wallpaperSensorManager2 = this.sensorHelper;
                if (!(wallpaperSensorManager2 == null || this.gyroSensor == null)) {
                    wallpaperSensorManager2.unregisterSensorListener(this, this.gyroSensor);
                }
                SensorManager sensorManager2 = this.sensorManager;
                if (sensorManager2 != null && this.angleSensor != null) {
                    sensorManager2.unregisterListener(this, this.angleSensor);
                    return;
                }
                return;
        }
    }

    /** Clears the integrated angles; the next gyro event seeds the timestamp again. */
    public final void reset() {
        this.lastTimestamp = 0;
        this.angleX = 0.0f;
        this.angleY = 0.0f;
        this.angleZ = 0.0f;
    }

    /**
     * Accuracy changes are ignored for both kinds.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (this.kind) {
            case 0:
                SensorValueListener task = (SensorValueListener) this.callback;
                if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // The seeding event contributes no rotation, because there is no earlier
                    // timestamp to measure the interval from.
                    if (this.lastTimestamp == 0) {
                        this.lastTimestamp = event.timestamp;
                        return;
                    }
                    // Integrate gyroscope rates over the elapsed time in seconds
                    float timeSec = ((float) (event.timestamp - this.lastTimestamp)) * 1.0E-9f;
                    this.lastTimestamp = event.timestamp;
                    float rotationRateX = event.values[0];
                    float rotationRateY = event.values[1];
                    float rotationRateZ = event.values[2];
                    // Example: timestamps 1,000,000,000 and 1,020,000,000 ns give 0.02 s, so an X
                    // rate of 0.5 rad/s adds 0.01 rad to angleX.
                    this.angleX += rotationRateX * timeSec;
                    this.angleY += rotationRateY * timeSec;
                    this.angleZ += rotationRateZ * timeSec;
                    // Converted from the running totals rather than from the per-event deltas; for
                    // example, 0.01 rad becomes about 0.573 degrees.
                    float roll = (float) Math.toDegrees((double) this.angleX);
                    float pitch = (float) Math.toDegrees((double) this.angleY);
                    float yaw = (float) Math.toDegrees((double) this.angleZ);
                    // Math.round on a float returns an int, which is widened back to float here;
                    // 12.6 degrees gives 13.0. Only this value reaches the listener.
                    float roundedPitch = Math.round(pitch);
                    if (task != null) {
                        task.onSecondaryValueChanged(roundedPitch);
                    }
                } else if (event.sensor.getType() == 66582) {
                    // The first value is forwarded as-is, with no smoothing or timestamp handling.
                    float angle = event.values[0];
                    if (task != null) {
                        task.onAuxValueChanged(angle);
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    // The orientation values are only logged.
                    a_2.appendFloatAndLogInfo(new StringBuilder("orientation:").append(event.values[0])
                            .append(event.values[1]), event.values[2], "RotationSensor");
                }
                return;
            default:
                CallbackAdapter callbackAdapter = (CallbackAdapter) this.callback;
                if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
                    if (event.sensor.getType() == 66582) {
                        if (callbackAdapter != null) {
                            // Stored on the controller rather than used here; the gyro branch
                            // reads sensorAngle later to decide whether tilt input is ignored.
                            float angle2 = event.values[0];
                            ((FlashCardAnimationCtrl) callbackAdapter.target).sensorAngle = angle2;
                        }
                        return;
                    } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        a_2.appendFloatAndLogInfo(new StringBuilder("orientation:").append(event.values[0])
                                .append(event.values[1]), event.values[2], "RotationSensor");
                        return;
                    } else {
                        return;
                    }
                } else if (this.lastTimestamp == 0) {
                    this.lastTimestamp = event.timestamp;
                    return;
                } else {
                    // Same integration as kind 0: the seconds elapsed since the previous gyro
                    // event multiply each axis rate.
                    float timeSec2 = ((float) (event.timestamp - this.lastTimestamp)) * 1.0E-9f;
                    this.lastTimestamp = event.timestamp;
                    float rotationRateX2 = event.values[0];
                    float rotationRateY2 = event.values[1];
                    float rotationRateZ2 = event.values[2];
                    this.angleX += rotationRateX2 * timeSec2;
                    this.angleY += rotationRateY2 * timeSec2;
                    this.angleZ += rotationRateZ2 * timeSec2;
                    float roll2 = (float) Math.toDegrees((double) this.angleX);
                    float pitch2 = (float) Math.toDegrees((double) this.angleY);
                    float yaw2 = (float) Math.toDegrees((double) this.angleZ);
                    // With a null adapter, the angles still accumulate, but nothing else is
                    // updated.
                    if (callbackAdapter != null) {
                        FlashCardAnimationCtrl animationCtrl = (FlashCardAnimationCtrl) callbackAdapter.target;
                        HeartEffectConfig animationConfig = animationCtrl.animConfig;
                        RasterAnimator rasterAnimator = animationCtrl.rasterAnimator;
                        AnimationUpdateCtrl renderer = animationCtrl.renderer;
                        // These start as the raw degree totals and are replaced only on pad
                        // devices.
                        float correctedRoll = roll2;
                        float correctedPitch = pitch2;
                        // Ignore gyro input while a foldable device is half open
                        if (!animationConfig.isFoldDevice() || !(15.0f < animationCtrl.sensorAngle && animationCtrl.sensorAngle < 170.0f)) {
                            // This is reached on non-fold devices, or when sensorAngle is at most
                            // 15 or at least 170. An angle of 90 on a fold device skips the whole
                            // block and leaves the controller unchanged.
                            if (animationConfig.isPadDevice) {
                                // Map the angles to the current display rotation
                                WindowManager windowManager = animationCtrl.windowManager;
                                float[] correctedAngles;
                                if (windowManager == null) {
                                    // Without a window manager, the display rotation is unknown,
                                    // so the raw angles are used.
                                    correctedAngles = new float[]{roll2, pitch2};
                                } else {
                                    // For example, at ROTATION_180, roll 10 and pitch 5 become (-10, -5).
                                    switch (windowManager.getDefaultDisplay().getRotation()) {
                                        case Surface.ROTATION_90:
                                            // For example, roll 10 and pitch 5 become (-5, 10).
                                            correctedAngles = new float[]{-pitch2, roll2};
                                            break;
                                        case Surface.ROTATION_180:
                                            correctedAngles = new float[]{-roll2, -pitch2};
                                            break;
                                        case Surface.ROTATION_270:
                                            // For example, roll 10 and pitch 5 become (5, -10).
                                            correctedAngles = new float[]{pitch2, -roll2};
                                            break;
                                        default:
                                            correctedAngles = new float[]{roll2, pitch2};
                                            break;
                                    }
                                }
                                // From here on, pitch feeds the X fields and roll feeds the Y
                                // fields of the controller.
                                correctedRoll = correctedAngles[0];
                                correctedPitch = correctedAngles[1];
                            }
                            // The first event after a restore adopts the current angles as the new
                            // offsets and zeroes every delta. pendingType -1 means that with
                            // rasterType 1, the next three events (-1→0, 0→1, 1→2) also re-capture
                            // the offsets.
                            if (animationCtrl.isRestoring) {
                                animationCtrl.isRestoring = false;
                                animationCtrl.pendingX = correctedPitch;
                                animationCtrl.pendingY = correctedRoll;
                                animationCtrl.pendingType = -1;
                                animationCtrl.touchOffsetX = 0.0f;
                                animationCtrl.velocityX = 0.0f;
                                animationCtrl.touchOffsetY = 0.0f;
                                animationCtrl.velocityY = 0.0f;
                                animationCtrl.normalizedX = 0.0f;
                                animationCtrl.normalizedY = 0.0f;
                                e_2.logInfo("FlashCardAnimationCtrl", "recalibrate offset after reset: roll=" + correctedPitch + ", pitch=" + correctedRoll);
                            } else if (animationCtrl.isFadingOut) {
                                return;
                            } else {
                                if (animationCtrl.rasterType == 1 && animationCtrl.pendingType < 2) {
                                    animationCtrl.pendingType = animationCtrl.pendingType + 1;
                                    animationCtrl.pendingX = correctedPitch;
                                    animationCtrl.pendingY = correctedRoll;
                                }
                                // Clamp the deltas from the offsets and drag the offsets along
                                float velocityValue = correctedPitch - animationCtrl.pendingX;
                                if (velocityValue < (-animationConfig.scaleFactor)) {
                                    velocityValue = -animationConfig.scaleFactor;
                                } else if (velocityValue > animationConfig.scaleFactor) {
                                    velocityValue = animationConfig.scaleFactor;
                                }
                                animationCtrl.pendingX = correctedPitch - velocityValue;
                                float accelerationValue = correctedRoll - animationCtrl.pendingY;
                                if (accelerationValue < (-animationConfig.scaleFactor)) {
                                    accelerationValue = -animationConfig.scaleFactor;
                                } else if (accelerationValue > animationConfig.scaleFactor) {
                                    accelerationValue = animationConfig.scaleFactor;
                                }
                                animationCtrl.pendingY = correctedRoll - accelerationValue;
                                // touchOffsetX and velocityX hold the current clamped deltas;
                                // touchOffsetY and velocityY hold those last rendered, which are
                                // set when a frame is issued below.
                                animationCtrl.touchOffsetX = velocityValue;
                                animationCtrl.velocityX = accelerationValue;
                                float velocityDiff = Math.abs(animationCtrl.touchOffsetX - animationCtrl.touchOffsetY);
                                float accelerationDiff = Math.abs(animationCtrl.velocityX - animationCtrl.velocityY);
                                // A change above 0.3 on either axis counts as movement, while any
                                // nonzero change still marks a dynamic render. A change of 0.2
                                // therefore renders without resetting the idle timer.
                                boolean hasMovement = velocityDiff > 0.3f || accelerationDiff > 0.3f;
                                boolean isDynamicRender = (animationCtrl.touchOffsetX == animationCtrl.touchOffsetY && animationCtrl.velocityX == animationCtrl.velocityY) ? false : true;
                                long nowMillis = SystemClock.elapsedRealtime();
                                if (hasMovement) {
                                    // Movement restarts the 800 ms idle countdown and allows a
                                    // later idle fade-out.
                                    animationCtrl.lastChangeTime = nowMillis;
                                    animationCtrl.isHolding = false;
                                    if (animationCtrl.isReversing) {
                                        // Intensity is restored only on a jump of at least 0.8,
                                        // and only when no fade-in or restore is already running.
                                        // The duration is (1 - min(diff/5, 1)) * 200 + 150 ms: a
                                        // jump of 0.8 gives 318 ms, and 5 or more gives 150 ms.
                                        if (!(animationCtrl.intensityMode == FadeState.FADE_IN || animationCtrl.intensityMode == FadeState.RESTORE)) {
                                            float intensity = animationCtrl.updateIntensity();
                                            if (intensity < 1.0f && (velocityDiff >= 0.8f || accelerationDiff >= 0.8f)) {
                                                animationCtrl.startIntensityAnimation(FadeState.RESTORE, intensity, 1.0f, (long) ((1.0f - Math.min(Math.max(velocityDiff, accelerationDiff) / 5.0f, 1.0f)) * 200.0f + 150.0f));
                                            }
                                        }
                                    } else if (Math.abs(animationCtrl.touchOffsetX) >= animationConfig.maxScale || Math.abs(animationCtrl.velocityX) >= animationConfig.maxScale) {
                                        animationCtrl.isReversing = true;
                                        animationCtrl.startIntensityAnimation(FadeState.FADE_IN, 0.0f, 1.0f, 500);
                                        float maxsense = animationConfig.maxScale;
                                        a_2.appendFloatAndLogDebug(new StringBuilder("first move triggered, shakeThreshold=").append(maxsense)
                                                .append(", angleX=").append(animationCtrl.touchOffsetX).append(", angleY="),
                                                animationCtrl.velocityX, "FlashCardAnimationCtrl");
                                    }
                                } else if (animationCtrl.isReversing && !animationCtrl.isHolding) {
                                    long idle = nowMillis - animationCtrl.lastChangeTime;
                                    if (animationCtrl.lastChangeTime > 0 && idle >= 800) {
                                        e_2.logDebug("FlashCardAnimationCtrl", "idle 800ms, trigger reset, intensity=(" + animationCtrl.updateIntensity() + "," + animationCtrl.normalizedX + ")");
                                        animationCtrl.isFadingOut = true;
                                        animationCtrl.isHolding = true;
                                        animationCtrl.startIntensityAnimation(FadeState.FADE_OUT, animationCtrl.updateIntensity(), 0.0f, 500);
                                        renderer.startAnimation(1000, null, false);
                                        e_2.logDebug("FlashCardAnimationCtrl", "reset fade-out start, process=(" + animationCtrl.normalizedX + "," + animationCtrl.normalizedY + ")");
                                    }
                                }
                                // State has already been updated at this point, but no frame is
                                // issued and the rendered snapshot stays old, so the next event
                                // measures its change from that older snapshot.
                                if (!animationCtrl.shouldRefresh) {
                                    e_2.logWarn("FlashCardAnimationCtrl", "isStartRefreshFrame is false");
                                    return;
                                } else if (animationConfig.isLooping || animationConfig.isPreview() || !animationCtrl.tiltFilter.isScreenOnTimeout(animationCtrl.touchOffsetX)) {
                                    if (isDynamicRender) {
                                        if (hasMovement) {
                                            float curPitch = animationCtrl.touchOffsetX;
                                            float snapPitch = animationCtrl.touchOffsetY;
                                            LogFormatter.logAppendBoolean(new StringBuilder()
                                                    .append("onRotationUpdated:  mCurAngleX=").append(curPitch)
                                                    .append(",mLastAngleX=").append(snapPitch)
                                                    .append(",mAngleOffsetX=").append(animationCtrl.pendingX)
                                                    .append(",mCurAngleY=").append(animationCtrl.velocityX)
                                                    .append(",mLastAngleY=").append(animationCtrl.velocityY)
                                                    .append(",mAngleOffsetY=").append(animationCtrl.pendingY)
                                                    .append(",mEndAngle=").append(animationCtrl.endAngle)
                                                    .append(",mFirstMoveTriggered="), animationCtrl.isReversing,
                                                    "FlashCardAnimationCtrl");
                                        }
                                        // The snapshot is taken only when something changed, so
                                        // the next event's hasMovement compares against the last
                                        // issued frame.
                                        animationCtrl.touchOffsetY = animationCtrl.touchOffsetX;
                                        animationCtrl.velocityY = animationCtrl.velocityX;
                                        // In looping mode, the raster follows the tilt only after
                                        // the first move. Otherwise it always follows, and only
                                        // the render animation waits for the first move.
                                        if (animationConfig.isLooping) {
                                            if (animationCtrl.isReversing) {
                                                rasterAnimator.animateTo(animationCtrl.touchOffsetX, animationCtrl.velocityX);
                                                renderer.startAnimation(7000, null, false);
                                            }
                                        } else {
                                            rasterAnimator.animateTo(animationCtrl.touchOffsetX, animationCtrl.velocityX);
                                            if (animationCtrl.isReversing) {
                                                renderer.startAnimation(7000, null, false);
                                            }
                                        }
                                    }
                                    if (!animationConfig.isLooping && !animationConfig.isPreview()) {
                                        // Outside looping and preview, the current X delta is
                                        // published on every accepted event, even one with no
                                        // change.
                                        AppSingleton.getInstance().updateAngle(animationCtrl.touchOffsetX);
                                        return;
                                    }
                                    return;
                                } else {
                                    e_2.logWarn("FlashCardAnimationCtrl", "screen on time out");
                                    // Because of this guard, repeated timed-out events start the
                                    // fade-out and animations only once, while the rendered
                                    // snapshot is nonzero. Setting isFadingOut makes later gyro
                                    // events return early.
                                    if (!(animationCtrl.touchOffsetY == 0.0f && animationCtrl.velocityY == 0.0f)) {
                                        animationCtrl.touchOffsetY = 0.0f;
                                        animationCtrl.velocityY = 0.0f;
                                        animationCtrl.touchOffsetX = 0.0f;
                                        animationCtrl.velocityX = 0.0f;
                                        animationCtrl.isReversing = false;
                                        animationCtrl.isFadingOut = true;
                                        animationCtrl.startIntensityAnimation(FadeState.FADE_OUT, animationCtrl.updateIntensity(), 0.0f, 500);
                                        rasterAnimator.animateTo(0.0f, 0.0f);
                                        renderer.startAnimation(3000, null, false);
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached when the fold angle gates input off; the controller is left
                        // untouched.
                        return;
                    }
                    // Reached when the adapter is null, after the angles have already been
                    // integrated.
                    return;
                }
        }
    }
}
