/*
 * A Choreographer frame callback whose kind selects one of four targets. Kinds 0 and 1 advance an
 * AnimationController's findAnimation and re-post the stored callback while CallbackHolder.running
 * or AlgoServiceController.bound is true, so clearing that flag ends the loop after the current
 * frame. Kind 2 recomputes a reflect light effect once. Any other kind drives an
 * AnimationDispatcher, pruning expired animations and re-posting until its list is empty.
 */
package app.animation2;

import android.view.Choreographer;

import app.mesh.AlgoServiceController;
import com.vivo.fastrenderengine.lighteffect2.ReflectLightEffect;
import animation.AnimationDispatcher;
import animation.AnimationEndListener;
import dispatch.ExpiredFilter;
import app.frame.CallbackHolder;
import androidx.exifinterface.media.LogHelper;

import java.util.ArrayList;

public final class ChoreographerFrameTask implements Choreographer.FrameCallback {
    public final int kind;
    /**
     * Cast according to kind to CallbackHolder, AlgoServiceController, ReflectLightEffect or
     * AnimationDispatcher. A target of the wrong type throws ClassCastException on the first
     * frame.
     */
    public final Object target;

    public ChoreographerFrameTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.kind) {
            case 0:
                CallbackHolder callbackHolder = (CallbackHolder) this.target;
                if (callbackHolder.running) {
                    AnimationController animationController = (AnimationController) callbackHolder.controller;
                    // Advances on every frame while enabled. Otherwise it advances only once the
                    // elapsed milliseconds reach durationScale: 33,000,000 ns since lastTime is 33
                    // ms, which passes a durationScale of 30.
                    if (animationController.enabled || ((frameTimeNanos - animationController.lastTime) / 1000000.0d) >= animationController.durationScale) {
                        animationController.lastTime = frameTimeNanos;
                        animationController.findAnimation.advance();
                    }
                    // Re-posted even when the advance was skipped, so throttled frames keep the
                    // loop running.
                    Choreographer.getInstance().postFrameCallback((ChoreographerFrameTask) callbackHolder.frameCallback);
                    break;
                }
                break;
            case 1:
                AlgoServiceController algoServiceController = (AlgoServiceController) this.target;
                if (algoServiceController.bound) {
                    AnimationController animationController2 = (AnimationController) algoServiceController.delegate;
                    // Same throttling rule as kind 0, with bound as the condition that keeps the
                    // loop going.
                    if (animationController2.enabled || ((frameTimeNanos - animationController2.lastTime) / 1000000.0d) >= animationController2.durationScale) {
                        animationController2.lastTime = frameTimeNanos;
                        animationController2.findAnimation.advance();
                    }
                    Choreographer.getInstance().postFrameCallback((ChoreographerFrameTask) algoServiceController.holder);
                    break;
                }
                break;
            case 2:
                ReflectLightEffect reflectLightEffect = (ReflectLightEffect) this.target;
                // Cleared first so the effect can schedule another frame, because this kind does
                // not re-post itself.
                reflectLightEffect.frameScheduled = false;
                ArrayList pendingNodes = reflectLightEffect.pendingNodes;
                int[] offsets = reflectLightEffect.offsets;
                int[] lastOrigin = reflectLightEffect.lastOrigin;
                // Builds the log line from the target count, the effect offsets and the last root
                // origin before recomputing.
                StringBuilder builder = new StringBuilder(androidx.exifinterface.media.a_2.finishWithInt(new StringBuilder("recomputeAllTargets: mTargets.size=")
                        .append(pendingNodes.size()).append("; effectViewPoint=[").append(offsets[0])
                        .append(",").append(offsets[1]).append("]; rootViewPoint=[").append(lastOrigin[0]).append(","),
                        lastOrigin[1], "]"));
                // a non-empty target list fails the element cast here
                if (pendingNodes.size() > 0) {
                    pendingNodes.get(0).getClass();
                    throw new ClassCastException();
                }
                LogHelper.log("ReflectLightEffect", builder.toString());
                reflectLightEffect.recordRenderNodes();
                reflectLightEffect.updateEffect();
                break;
            default:
                AnimationDispatcher animationDispatcher = (AnimationDispatcher) this.target;
                ArrayList animations = animationDispatcher.animations;
                if (animationDispatcher.running) {
                    // Work runs only once at least frameInterval ms have passed since
                    // lastFrameTime. The re-posting below still happens on skipped frames while
                    // animations remain.
                    if (((frameTimeNanos - animationDispatcher.lastFrameTime) / 1000000.0d) >= animationDispatcher.frameInterval) {
                        animationDispatcher.lastFrameTime = frameTimeNanos;
                        // ExpiredFilter receives this frame's time and decides which animations
                        // are dropped.
                        animations.removeIf(new ExpiredFilter(frameTimeNanos));
                        AnimationEndListener animationEndListener = animationDispatcher.callback;
                        if (animationEndListener != null) {
                            animationEndListener.onFrame();
                        }
                    }
                    if (!animations.isEmpty()) {
                        com.bumptech.glide.c_2.traceBegin("[LightEffect]AnimationDispatcher#postFrameCallback");
                        Choreographer.getInstance().postFrameCallback(animationDispatcher.frameCallback);
                        com.bumptech.glide.c_2.traceEnd();
                        break;
                    } else {
                        // An empty list clears running and stops posting, so the dispatcher must
                        // be restarted before it animates again.
                        animationDispatcher.running = false;
                        break;
                    }
                }
                break;
        }
    }
}
