/*
 * Keeps a process-wide map from target to SpringAnimationSet and builds each set with empty
 * per-property maps and an end callback. animate looks the target up and creates a set if none is
 * there, so every caller gets the same set for the same target. cancelAnimation and isRunning only
 * look and never create. The end callback holds its set through a WeakReference, so that reference
 * alone does not keep the set alive.
 */
package animation;

import android.view.View;

import animation.spring.SpringAnimationSet;
import animation.spring.EndActionCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of spring animations by target (a view or a value holder): animate hands out the one
 * registered for the target, creating it on first use, so a new animation of the same target takes
 * over the running one. The animation's end callback drops the entry once its items have ended.
 */
public final class AnimationHandler {
    /**
     * The map is concurrent so animate can be called from several threads. Keys are matched with
     * equals and hashCode, which for a View means by identity.
     */
    public static final ConcurrentHashMap animations = new ConcurrentHashMap();

    private AnimationHandler() {
    }

    /** A new animation of target, not registered. */
    public static SpringAnimationSet createAnimation(Object target) {
        SpringAnimationSet animation = new SpringAnimationSet();
        animation.target = target;
        // animators is a concurrent map while startValues, startDelays and targetValues are plain
        // HashMaps.
        animation.animators = new ConcurrentHashMap();
        animation.startValues = new HashMap();
        animation.startDelays = new HashMap();
        animation.targetValues = new HashMap();
        EndActionCallback endCallback = new EndActionCallback();
        endCallback.target = new WeakReference<>(animation);
        animation.endCallback = endCallback;
        return animation;
    }

    /** A new spring animation of target, not registered: the same as createAnimation. */
    public static SpringAnimationSet createSpringAnimation(Object target) {
        return createAnimation(target);
    }

    /** The registered animation of target, created and registered on first use. */
    public static SpringAnimationSet animate(Object target) {
        // Get first, then putIfAbsent. Two threads racing for a new target may both build a set,
        // but the thread that loses the put drops its own and returns the winner's, so only one
        // set is registered.
        SpringAnimationSet animation = (SpringAnimationSet) animations.get(target);
        if (animation == null) {
            animation = createAnimation(target);
            SpringAnimationSet previous = (SpringAnimationSet) animations.putIfAbsent(target, animation);
            if (previous != null) {
                animation = previous;
            }
        }
        return animation;
    }

    /** As animate, starting after delay milliseconds. */
    public static SpringAnimationSet animateDelayed(long delay, Object target) {
        SpringAnimationSet animation = animate(target);
        // The delay is stored on the shared set, so it also applies to other animate callers for
        // the same target until it is changed.
        animation.startDelay = delay;
        return animation;
    }

    public static SpringAnimationSet forView(View view) {
        return animate(view);
    }

    /**
     * A target with no registered set is ignored, and nothing is created.
     */
    public static void cancelAnimation(Object target) {
        SpringAnimationSet animation = (SpringAnimationSet) animations.get(target);
        if (animation != null) {
            animation.cancel();
        }
    }

    public static void cancelView(View view) {
        cancelAnimation(view);
    }

    public static boolean isRunning(Object target) {
        SpringAnimationSet animation = (SpringAnimationSet) animations.get(target);
        return animation != null && animation.isRunning();
    }
}
