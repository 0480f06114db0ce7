/*
 * Drives a spring-lattice model with a screen-on impulse and tells the frame loop when the motion
 * has settled. startScreenOnImpulse applies an immediate force, arms a ramped impulse on the model
 * and extends the render loop. isFinished then keeps that loop alive while the model is active or
 * any node still moves, and resets the model only after five consecutive still checks. With no
 * model set, the loop is still extended but isFinished reports done at once. stop ends the impulse
 * tracker, deactivates the model and unregisters the accelerometer listener.
 */
package animation2;

import android.content.Context;

import app.accessibility.CallbackAdapter;
import app.animation3.AnimationCtrl;
import app.config.ImpulseTracker;
import app.gldraw.SpringLattice;
import app.rotation.AccelerometerSensor;
import effects.water.WaterLorraDexConfig;
import sheet.AnimationSettings;
import com.bumptech.glide.e_2;

/**
 * 亮屏时的“Duang”冲击动画。
 * 向弹簧网格模型施加冲量并驱动渲染循环，直到网格恢复静止。
 */
public final class DuangAnimationCtrl extends AnimationCtrl {
    public final FrameAnimationLoop loop;
    public final WaterLorraDexConfig config;
    public final AccelerometerSensor sensorListener;
    public final AnimationSettings settings;
    public final ImpulseTracker impulseTracker;
    /**
     * Volatile so a model assigned on another thread is seen; every use here checks it for null
     * first.
     */
    public volatile SpringLattice physicsModel;

    /** Set through onAuxValueChanged; fold devices ignore tilt while it is strictly between 15 and 170. */
    public float burstOffset = 0.0f;
    public int lastIndex = -1;
    public boolean visible = false;

    public DuangAnimationCtrl(Context context, FrameAnimationLoop loop, WaterLorraDexConfig config) {
        int animControllerDefaultType = 1;
        DuangAnimationCtrl animationCtrl = this;
        CallbackAdapter sensorCallback = new CallbackAdapter(animControllerDefaultType, animationCtrl);
        this.loop = loop;
        this.config = config;
        this.settings = config.causticHelper;
        sensorListener = new AccelerometerSensor(context, sensorCallback, 1);
        impulseTracker = new ImpulseTracker();
    }

    @Override
    public final boolean isFinished() {
        // An active model is still receiving its ramped impulse, so the loop must continue
        // regardless of node motion.
        if (physicsModel != null && physicsModel.active) {
            return false;
        }

        int stableFrameThreshold = 5;
        boolean finished = true;

        // 物理模型存在时，检查所有节点是否已收敛，并需连续多帧稳定
        if (physicsModel != null) {
            SpringLattice model = physicsModel;
            finished = true;
            for (int i = 0; i < model.NODE_COUNT; i++) {
                // Any node with a velocity of at least 0.5 or an offset of at least 0.002 on
                // either axis resets the still counter to 0.
                if (Math.abs(model.velocityX[i]) >= 0.5f ||
                        Math.abs(model.velocityY[i]) >= 0.5f ||
                        Math.abs(model.offsetX[i]) >= 0.002f ||
                        Math.abs(model.offsetY[i]) >= 0.002f) {
                    model.impulseTicks = 0;
                    finished = false;
                    break;
                }
            }
            // The counter rises once per still check. Checks one to four return false, the fifth
            // returns true and resets the model.
            if (finished) {
                model.impulseTicks++;
                if (model.impulseTicks < stableFrameThreshold) {
                    finished = false;
                }
            }
        }

        if (finished && physicsModel != null) {
            physicsModel.reset();
        }

        return finished;
    }

    @Override
    public final void stop() {
        impulseTracker.stop();
        stopScreenOnAnimation();
        sensorListener.unregisterListener();
        e_2.logInfo("DuangAnimationCtrl", "stopAnimation");
    }

    public final void startScreenOnImpulse() {
        // 配置项为常量，此处仅对配置对象做空检查
        settings.getClass();
        settings.getClass();
        settings.getClass();
        // Both operands are constants, so rampMs is always 1005.
        long rampMs = (long) Math.max(1.0f, 1005.0f);
        settings.getClass();

        e_2.logInfo("DuangAnimationCtrl",
                "startScreenOnImpulseSequence [Burst+Ramp] peakX=-5.0 peakY=-0.5 rampMs=" + rampMs
                        + " burstFraction=0.7");

        System.nanoTime();

        // 冲量爆发阶段：先施加爆发力，其余部分在斜坡时间内施加
        if (physicsModel != null) {
            SpringLattice model = physicsModel;
            // The burst applies 70% of the peak (-5, -0.5) at once as -3.5 and -0.35. The
            // remaining -1.5 and -0.15 are spread over the 1.005 s ramp; the 0.001 floor keeps the
            // duration from reaching zero.
            model.addFieldForce(-3.5f, -0.35f);
            model.impulseForceX = -1.5f;
            model.impulseForceY = -0.15f;
            model.impulseDuration = Math.max(0.001f, rampMs / 1000f);
            model.impulseElapsed = 0f;
            model.impulseProgress = 0f;
            model.active = true;
        }

        // 渲染循环持续到斜坡结束后再多 950ms
        settings.getClass();
        // The loop duration is 1005 + 950 = 1955 ms. Because override is false, an already later
        // end time is kept.
        int loopDuration = (int) (rampMs + 950.0f);
        loop.startLoop(loopDuration, false);
    }

    /**
     * Only the impulse is cleared; node velocities and offsets remain, so isFinished keeps
     * returning false until the lattice settles.
     */
    public final void stopScreenOnAnimation() {
        if (physicsModel != null) {
            SpringLattice model = physicsModel;
            model.active = false;
            model.impulseProgress = 0f;
            model.impulseElapsed = 0f;
        }
        e_2.logDebug("DuangAnimationCtrl", "stopScreenOnAnimation");
    }

}
