/*
 * Drives a water effect through a WaterSpring that owns two springs, one for a position value and
 * one for an angle. The constructor wires the springs' listeners back to this controller through a
 * TypedDelegate. Each position frame then updates angleValue, each angle frame updates cosValue
 * and sinValue, and both restart the host loop. isFinished is true once neither spring runs. stop
 * clears pending callbacks, unregisters the accelerometer, zeroes both springs and restores cos 1,
 * sin 0.
 */
package animation2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.animation3.AnimationCtrl;
import app.config.ImpulseTracker;
import app.delegate.DispatchHolder;
import app.delegate.TypedDelegate;
import app.log.WallpaperUtils;
import app.rotation.AccelerometerSensor;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import effects.water.WaterLorraDexConfig;

public final class WaterAnimationController extends AnimationCtrl {
    public float angleValue;
    public int lastIndex;
    public volatile long lastUpdateTime;
    public final FrameAnimationLoop host;
    public final WaterLorraDexConfig effectConfig;
    public final WaterSpring spring;
    public final AccelerometerSensor ticker;
    public final ImpulseTracker frameCounter;
    /**
     * cos 1 and sin 0 describe angle 0, the state that stop restores.
     */
    public float cosValue = 1.0f;
    public float sinValue = 0.0f;
    public volatile float lastProgress = 0.0f;
    /**
     * Runs on the main looper; cancelCallbacks removes every callback and message posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running = false;

    public WaterAnimationController(Context context, FrameAnimationLoop host, WaterLorraDexConfig effectConfig) {
        this.angleValue = 0.0f;
        this.lastUpdateTime = 0L;
        this.lastIndex = -1;
        // Both wrappers carry this controller. The TypedDelegate becomes the spring's owner, and
        // the spring listeners cast its delegate back to this class.
        DispatchHolder sensorCallback = new DispatchHolder(2, this);
        TypedDelegate updateListener = new TypedDelegate(2, this);
        this.host = host;
        this.effectConfig = effectConfig;
        WaterSpring waterSpring = new WaterSpring();
        waterSpring.position = 0.0f;
        waterSpring.duration = 10.0f;
        waterSpring.dampingInput = 1.0f;
        waterSpring.angle = 0.0f;
        waterSpring.angleTarget = 0.0f;
        waterSpring.owner = updateListener;
        // The defaults of duration 10 and damping input 1 set above are replaced at once by 7 and
        // 0.
        effectConfig.waterConfig.getClass();
        waterSpring.duration = 7.0f;
        effectConfig.waterConfig.getClass();
        waterSpring.dampingInput = 0.0f;
        float duration = waterSpring.duration;
        WallpaperUtils.logVLogDebug("WaterAnimator", "initSpringAnimation: mDuration=" + duration + ", mDounce=0.0");
        // Bounce 0 gives the damping ratio, and stiffness is the natural frequency squared.
        // setTarget and setAngleTarget recompute both from duration and dampingInput on each new
        // target.
        float dampingRatio = c_2.bounceToDampingRatio(0.0f);
        float naturalFreq = c_2.naturalFrequency(duration, dampingRatio);
        float stiffness = naturalFreq * naturalFreq;
        WallpaperUtils.logVLogDebug("WaterAnimator", "initSpringAnimation: mDampingRatio=" + dampingRatio + ", mStiffness=" + stiffness);
        SpringForce springForce = new SpringForce();
        springForce.setDampingRatio(dampingRatio);
        springForce.setStiffness(stiffness);
        // The position spring starts at 0 with no velocity. Changes under 0.002 count as
        // invisible, which decides when it settles.
        waterSpring.posSpring = new SpringAnimation(new FloatValueHolder());
        waterSpring.posSpring.setSpring(springForce);
        waterSpring.posSpring.setMinimumVisibleChange(0.002f);
        waterSpring.posSpring.setStartValue(waterSpring.position);
        waterSpring.posSpring.setStartVelocity(0.0f);
        waterSpring.posSpring.addUpdateListener(new WaterSpringUpdateListener(waterSpring));
        waterSpring.posSpring.addEndListener(new WaterSpringEndListener(waterSpring));
        SpringForce angleForce = new SpringForce();
        angleForce.setDampingRatio(dampingRatio);
        angleForce.setStiffness(stiffness);
        waterSpring.angleSpring = new SpringAnimation(new FloatValueHolder());
        waterSpring.angleSpring.setSpring(angleForce);
        // The angle spring uses the finer threshold of 0.001, so it runs until smaller changes
        // stop.
        waterSpring.angleSpring.setMinimumVisibleChange(0.001f);
        waterSpring.angleSpring.setStartValue(waterSpring.angle);
        waterSpring.angleSpring.setStartVelocity(0.0f);
        waterSpring.angleSpring.addUpdateListener(new WaterAngleUpdateListener(waterSpring));
        this.spring = waterSpring;
        this.ticker = new AccelerometerSensor(context, sensorCallback, 2);
        this.frameCounter = new ImpulseTracker();
    }

    @Override // app.animation3.AnimationCtrl
    public final boolean isFinished() {
        WaterSpring spring = this.spring;
        if (spring != null) {
            return (spring.posSpring.isRunning() || spring.angleSpring.isRunning()) ? false : true;
        }
        return true;
    }

    @Override // app.animation3.AnimationCtrl
    public final void stop() {
        this.frameCounter.stop();
        cancelCallbacks();
        if (this.ticker != null) {
            this.ticker.unregisterListener();
        }
        this.spring.reset();
        // Set directly, because a canceled angle spring never reports the zero angle to its update
        // listener.
        this.cosValue = 1.0f;
        this.sinValue = 0.0f;
        e_2.logInfo("WaterAnimationCtrl", "stopAnimation");
    }

    public void cancelCallbacks() {
        this.handler.removeCallbacksAndMessages(null);
    }
}
