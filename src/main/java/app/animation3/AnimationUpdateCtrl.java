/*
 * Paces renderer redraws while a group of animations runs. An endlessly repeating ValueAnimator
 * serves as the tick source until the animations finish or a time limit passes. A start method
 * stores the callback, sets the deadline, resets remaining and creates that animator only if none
 * exists. Each static doAnimationUpdate variant performs one tick: it requests a render at most
 * every 13 ms, returns while any registered animation is unfinished, grants one extra round, then
 * notifies the callback and cancels the animator. The element and callback types each variant
 * casts to must match how animations and callback were filled.
 */
package app.animation3;

import android.animation.ValueAnimator;
import android.os.SystemClock;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import animation2.AnimationUpdateListener;
import animation2.AnimatorEndListener;
import animation3.AnimationController;
import animation3.AnimationEndListener;
import animation4.AnimationCtrlBase;
import app.flashcard.effect.FlashCardEffectController;
import app.media.CodecInfoHolder;
import app.sticker.StickerRender;
import log.LogFormatter;

import java.util.ArrayList;

public final class AnimationUpdateCtrl {
    // mode 0 holds AnimationCtrl entries, other modes hold AnimationCtrlBase entries
    public final int mode;
    /**
     * Receives the requestRending calls; doAnimationUpdateLegacy casts it to StickerRender.
     */
    public GLImageRenderer renderer;
    /**
     * System.nanoTime of the last render request; resetting it to 0 lets the next tick pass the 13
     * ms gap check.
     */
    public long lastFrameTime;
    /**
     * Consecutive ticks skipped by the 13 ms throttle since the last render request.
     */
    public int intervalCount;
    /**
     * Endlessly repeating tick source, null when no run is active; start methods create it only
     * when it is null.
     */
    public ValueAnimator animator;
    /**
     * End of the current run, in SystemClock.elapsedRealtime milliseconds.
     */
    public long deadline;
    /**
     * Raw list whose element type depends on the variant: AnimationCtrl for doAnimationUpdate and
     * mode 0, AnimationCtrlBase for doAnimationUpdateCallback and other modes, AnimationController
     * for doAnimationUpdateLegacy.
     */
    public ArrayList animations;
    // extra update rounds still granted once all animations have finished
    public float remaining;
    public Object callback; // CodecInfoHolder or AnimationEndListener

    /**
     * Sets mode 1 only; animations, renderer and remaining keep their Java default values.
     */
    public AnimationUpdateCtrl() {
        mode = 1;
    }

    public AnimationUpdateCtrl(GLImageRenderer renderer, int mode) {
        this.mode = mode;
        lastFrameTime = 0L;
        intervalCount = 0;
        animations = new ArrayList();
        remaining = 1.0F;
        this.renderer = renderer;
    }

    public static void doAnimationUpdate(AnimationUpdateCtrl animationupdatectrl) {
        // Ticks before the deadline pace rendering and check for completion; once past it, the
        // timeout branch below ends the run.
        if (SystemClock.elapsedRealtime() <= animationupdatectrl.deadline) {
            long nanoTime = System.nanoTime();
            // request a new frame at most every 13 ms
            if ((double) (nanoTime - animationupdatectrl.lastFrameTime) / 1000000D >= 13D) {
                animationupdatectrl.lastFrameTime = nanoTime;
                animationupdatectrl.renderer.requestRending();
                animationupdatectrl.intervalCount = 0;
            } else {
                animationupdatectrl.intervalCount = animationupdatectrl.intervalCount + 1;
                // Logs from the second skip in a row onward.
                if (animationupdatectrl.intervalCount >= 2) {
                    e_2.logDebug("AnimationUpdateCtrl", LogFormatter.formatIntervalLog(nanoTime, animationupdatectrl.lastFrameTime, (new StringBuilder()).append("mIntervalCount=").append(animationupdatectrl.intervalCount).append(", in_time=")));
                }
            }
            // Any unfinished animation ends this tick early; an empty list counts as all finished.
            if (!animationupdatectrl.animations.isEmpty()) {
                java.util.Iterator iterator = animationupdatectrl.animations.iterator();
                while (iterator.hasNext()) {
                    if (!((AnimationCtrl) iterator.next()).isFinished()) {
                        return;
                    }
                }
            }
            // With remaining at 1, the first all-finished tick only drops it to 0 and returns. The
            // next such tick completes the run, so one extra frame follows the end of the
            // animations.
            if (!(animationupdatectrl.remaining < 1.0F)) {
                animationupdatectrl.remaining = animationupdatectrl.remaining - 1.0F;
                return;
            }
            e_2.logDebug("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd");
            // callback must be a CodecInfoHolder here; its dispatchCallback runs before the
            // animator is cancelled.
            CodecInfoHolder holder = ((CodecInfoHolder) animationupdatectrl.callback);
            if (holder != null) {
                holder.dispatchCallback();
            }
            if (animationupdatectrl.animator != null) {
                animationupdatectrl.animator.cancel();
                animationupdatectrl.animator = null;
                e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd mAnimator is cancel");
            }
            return;
        }
        // Past the deadline, the callback fires only while an animator is still set, so a later
        // timed-out tick does not dispatch again.
        if (animationupdatectrl.animator != null) {
            animationupdatectrl.animator.cancel();
            animationupdatectrl.animator = null;
            CodecInfoHolder holder = ((CodecInfoHolder) animationupdatectrl.callback);
            if (holder != null) {
                holder.dispatchCallback();
            }
            e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate timeOut mAnimator is cancel");
        }
    }

    /**
     * Variant for AnimationCtrlBase entries. It reports the end to the FlashCardEffectController
     * in the CodecInfoHolder's data, passing the holder's code.
     */
    public static void doAnimationUpdateCallback(AnimationUpdateCtrl ctrl) {
        if (SystemClock.elapsedRealtime() <= ctrl.deadline) {
            long nanoTime = System.nanoTime();
            if ((double) (nanoTime - ctrl.lastFrameTime) / 1000000D >= 13D) {
                ctrl.lastFrameTime = nanoTime;
                ctrl.renderer.requestRending();
                ctrl.intervalCount = 0;
            } else {
                ctrl.intervalCount = ctrl.intervalCount + 1;
                if (ctrl.intervalCount >= 2) {
                    e_2.logDebug("AnimationUpdateCtrl", LogFormatter.formatIntervalLog(nanoTime, ctrl.lastFrameTime, (new StringBuilder()).append("mIntervalCount=").append(ctrl.intervalCount).append(", in_time=")));
                }
            }
            if (!ctrl.animations.isEmpty()) {
                java.util.Iterator iterator = ctrl.animations.iterator();
                while (iterator.hasNext()) {
                    if (!((AnimationCtrlBase) iterator.next()).isFinished()) {
                        return;
                    }
                }
            }
            if (!(ctrl.remaining < 1.0F)) {
                ctrl.remaining = ctrl.remaining - 1.0F;
                return;
            }
            e_2.logDebug("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd");
            CodecInfoHolder holder = ((CodecInfoHolder) ctrl.callback);
            if (holder != null) {
                ((FlashCardEffectController) holder.data).onAnimationEnd(holder.code);
            }
            if (ctrl.animator != null) {
                ctrl.animator.cancel();
                ctrl.animator = null;
                e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd mAnimator is cancel");
            }
            return;
        }
        // On timeout this variant calls onAnimationEnd after the cancel step, even when the
        // animator was already null.
        if (ctrl.animator != null) {
            ctrl.animator.cancel();
            ctrl.animator = null;
            e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate timeOut mAnimator is cancel");
        }
        CodecInfoHolder holder = ((CodecInfoHolder) ctrl.callback);
        if (holder != null) {
            ((FlashCardEffectController) holder.data).onAnimationEnd(holder.code);
        }
    }

    /**
     * Variant for AnimationController entries with an AnimationEndListener callback and a
     * StickerRender renderer. A timeout cancels the animator without calling the listener.
     */
    public static void doAnimationUpdateLegacy(AnimationUpdateCtrl animationController) {
        if (SystemClock.elapsedRealtime() <= animationController.deadline) {
            long nanoTime = System.nanoTime();
            if ((double) (nanoTime - animationController.lastFrameTime) / 1000000D >= 13D) {
                animationController.lastFrameTime = nanoTime;
                ((StickerRender) animationController.renderer).requestRending();
                animationController.intervalCount = 0;
            } else {
                animationController.intervalCount = animationController.intervalCount + 1;
                if (animationController.intervalCount >= 2) {
                    e_2.logDebug("AnimationUpdateCtrl", LogFormatter.formatIntervalLog(nanoTime, animationController.lastFrameTime, (new StringBuilder()).append("mIntervalCount=").append(animationController.intervalCount).append(", in_time=")));
                }
            }
            if (!animationController.animations.isEmpty()) {
                java.util.Iterator iterator = animationController.animations.iterator();
                while (iterator.hasNext()) {
                    if (!((AnimationController) iterator.next()).isFinished()) {
                        return;
                    }
                }
            }
            if (!(animationController.remaining < 1.0F)) {
                animationController.remaining = animationController.remaining - 1.0F;
                return;
            }
            e_2.logDebug("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd");
            AnimationEndListener listener = ((AnimationEndListener) animationController.callback);
            if (listener != null) {
                listener.onAnimationEnd();
            }
            if (animationController.animator != null) {
                animationController.animator.cancel();
                animationController.animator = null;
                e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate AnimationsIsEnd mAnimator is cancel");
            }
            return;
        }
        if (animationController.animator != null) {
            animationController.animator.cancel();
            animationController.animator = null;
            e_2.logInfo("AnimationUpdateCtrl", "doAnimationUpdate timeOut mAnimator is cancel");
        }
    }

    /**
     * Accepts only AnimationCtrl, the element type that doAnimationUpdate and mode 0 of
     * stopAnimation read.
     */
    public void addAnimation(AnimationCtrl animationctrl) {
        animations.add(animationctrl);
    }

    /**
     * Sets the deadline to duration milliseconds from now, replacing any earlier deadline even
     * when it was later. A true flag resets the frame throttle.
     */
    public void startAnimation(int duration, CodecInfoHolder holder, boolean flag) {
        callback = holder;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        remaining = 1.0F;
        if (flag) {
            lastFrameTime = 0L;
        }
        deadline = elapsedRealtime + (long) duration;
        if (animator != null) {
            e_2.logInfo("AnimationUpdateCtrl", "startAnimation mAnimator.isRunning()" + animator.isRunning() + ",mAnimator.isPaused()=" + animator.isPaused());
        }
        // A running animator is kept, so a restart only updates callback, deadline and remaining.
        // Update tag 14 and end tag 4 are attached only when the animator is created.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            animator.addUpdateListener(new AnimationUpdateListener(14, this));
            animator.addListener(new AnimatorEndListener(4));
            // The run ends only through the
            // cancel calls, timed by the deadline.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            e_2.logInfo("AnimationUpdateCtrl", "mAnimator is start");
        }
    }

    /**
     * Same as startAnimation except for the listener tags: 4 for updates and 2 for the end.
     */
    public void startAnimationWithDelay(int duration, CodecInfoHolder holder, boolean resetFrameTime) {
        callback = holder;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        remaining = 1.0F;
        if (resetFrameTime) {
            lastFrameTime = 0L;
        }
        deadline = elapsedRealtime + (long) duration;
        if (animator != null) {
            e_2.logInfo("AnimationUpdateCtrl", "startAnimation mAnimator.isRunning()" + animator.isRunning() + ",mAnimator.isPaused()=" + animator.isPaused());
        }
        if (animator == null) {
            animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            animator.addUpdateListener(new AnimationUpdateListener(4, this));
            animator.addListener(new AnimatorEndListener(2));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            e_2.logInfo("AnimationUpdateCtrl", "mAnimator is start");
        }
    }

    /**
     * Extends the deadline to at least 7000 ms from now but never shortens it. With 9000 ms left
     * it stays 9000; with 2000 ms left it becomes 7000.
     */
    public void startTimedAnimation(AnimationEndListener listener) {
        callback = listener;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        remaining = 1.0F;
        if (elapsedRealtime + (long) 7000 > deadline) {
            deadline = elapsedRealtime + (long) 7000;
        }
        if (animator != null) {
            e_2.logInfo("AnimationUpdateCtrl", "startAnimation mAnimator.isRunning()" + animator.isRunning() + ",mAnimator.isPaused()=" + animator.isPaused());
        }
        // Creates the tick with update tag 11 and end tag 3, only when no animator exists.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
            animator.addUpdateListener(new AnimationUpdateListener(11, this));
            animator.addListener(new AnimatorEndListener(3));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            e_2.logInfo("AnimationUpdateCtrl", "mAnimator is start");
        }
    }

    /**
     * Clears callback first, then stops each entry, then removes the update listeners before
     * cancelling, so the animator delivers no further updates.
     */
    public void stopAnimation() {
        switch (mode) {
            // Mode 0 calls stop on AnimationCtrl entries; other modes call cancelAnimation on
            // AnimationCtrlBase entries.
            case 0:
                callback = null;
                java.util.Iterator iterator = animations.iterator();
                while (iterator.hasNext()) {
                    ((AnimationCtrl) iterator.next()).stop();
                }
                if (animator != null) {
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                    animator = null;
                    e_2.logInfo("AnimationUpdateCtrl", "stopAnimation mAnimator is null");
                }
                return;
            default:
                callback = null;
                java.util.Iterator iterator1 = animations.iterator();
                while (iterator1.hasNext()) {
                    ((AnimationCtrlBase) iterator1.next()).cancelAnimation();
                }
                if (animator != null) {
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                    animator = null;
                    e_2.logInfo("AnimationUpdateCtrl", "stopAnimation mAnimator is null");
                }
                break;
        }
    }
}
