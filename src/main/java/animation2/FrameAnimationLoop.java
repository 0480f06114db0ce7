/*
 * Keeps a repeating ValueAnimator ticking as a frame clock until a deadline. startLoop sets or
 * extends endTime and creates the animator if none exists. Each tick reaches doAnimationUpdate
 * through AnimationUpdateListener kind 1, which requests a render at most about once per 13 ms. It
 * ends the loop, calling callback, once the deadline passes, or once every registered
 * AnimationCtrl reports finished on two consecutive ticks. stopAnimation stops every controller
 * and cancels the animator without calling callback.
 */
package animation2;

import android.animation.ValueAnimator;
import android.os.SystemClock;

import java.util.ArrayList;

import app.anim.AnimationEndTask;
import app.animation3.AnimationCtrl;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import log.LogFormatter;

/**
 * 帧动画更新循环
 * 在截止时间之前以不短于约 13ms 的间隔请求渲染，所有动画结束或超时后停止。
 */
public final class FrameAnimationLoop {
    public final GLImageRenderer renderer;
    public ValueAnimator animator;
    public AnimationEndTask callback;
    /**
     * Measured in elapsedRealtime milliseconds; it only moves later unless startLoop is called
     * with override.
     */
    public long endTime;

    /**
     * Measured in System.nanoTime units, a different clock from endTime; used only to throttle
     * render requests.
     */
    public long lastFrameTime = 0L;

    public int intervalCount = 0;
    public final ArrayList animations;
    /**
     * Acts as a one-tick grace period. After reset to 1, the first tick with all animations
     * finished drops it to 0, and the next such tick ends the loop.
     */
    public float timeScale;

    public FrameAnimationLoop(GLImageRenderer renderer) {
        animations = new ArrayList();
        timeScale = 1.0f;
        this.renderer = renderer;
    }

    public final void addAnimation(AnimationCtrl animation) {
        animations.add(animation);
    }

    public final void startLoop(int duration, boolean override) {
        long newEndTime = SystemClock.elapsedRealtime() + (long) duration;
        timeScale = 1.0f;
        // Suppose endTime is now+2000. startLoop(500, false) keeps it, while startLoop(500, true)
        // shortens it to now+500.
        if (override)
            endTime = newEndTime;
        else if (newEndTime > endTime)
            endTime = newEndTime;

        // The animator is created only when none exists, so a call during a running loop just
        // moves the deadline.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new AnimationUpdateListener(1, this));
            animator.addListener(new AnimatorEndListener(0));
            // The animator repeats until it is cancelled here.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            e_2.logInfo("AnimationUpdateCtrl", "mAnimator is start");
        }
    }

    public final void stopAnimation() {
        e_2.logInfo("AnimationUpdateCtrl", "stopAnimation");
        // Clearing callback first means a loop stopped here never reports an end.
        callback = null;

        int i = 0;
        for (int size = animations.size(); i < size; i++) {
            Object obj = animations.get(i);

            AnimationCtrl animation = (AnimationCtrl) obj;
            animation.stop();
        }

        if (animator != null) {
            // Update listeners are removed before cancel, so no further frame reaches
            // doAnimationUpdate.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    public static void doAnimationUpdate(FrameAnimationLoop controller) {
        long currentRealtime = SystemClock.elapsedRealtime();
        if (currentRealtime > controller.endTime) {
            if (controller.callback != null) {
                controller.callback.onAnimationEnd();
            }

            if (controller.animator != null) {
                controller.animator.cancel();
                controller.animator = null;

                e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate timeOut mAnimator is cancel");
            }
        } else {
            long frameTime = System.nanoTime();
            double intervalMs = (double) (frameTime - controller.lastFrameTime) / 1000000.0D;
            // A tick arriving 8 ms after the last render skips rendering and increments
            // intervalCount; the second consecutive short tick is logged.
            if (intervalMs >= 13D) {
                controller.lastFrameTime = frameTime;

                controller.renderer.requestRending();
                controller.intervalCount = 0;
            } else {
                if (++controller.intervalCount >= 2) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mIntervalCount=").append(controller.intervalCount);
                    sb.append(", in_time=");
                    e_2.logDebug("AnimationUpdateCtrl", LogFormatter.formatInterval(frameTime, controller.lastFrameTime, sb));
                }
            }

            // The scan stops at the first unfinished animation, so later controllers' isFinished,
            // which may update their own state, is not called on that tick. An empty list counts
            // as all finished.
            ArrayList list = controller.animations;
            if (!list.isEmpty()) {
                int i = 0;
                for (int size = list.size(); i < size; i++) {
                    Object obj = list.get(i);
                    AnimationCtrl animation = (AnimationCtrl) obj;
                    if (!animation.isFinished())
                        return;
                }

            }
            float timeScaleRemaining = controller.timeScale;
            if (timeScaleRemaining < 1.0f) {
                e_2.logDebug("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd");

                if (controller.callback != null) {
                    controller.callback.onAnimationEnd();
                }

                if (controller.animator != null) {
                    controller.animator.cancel();
                    controller.animator = null;

                    e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd mAnimator is cancel");
                }
            } else {
                // Dropping from 1 to 0 lets the next all-finished tick end the loop.
                controller.timeScale = timeScaleRemaining - 1.0f;
            }
        }
    }

}
