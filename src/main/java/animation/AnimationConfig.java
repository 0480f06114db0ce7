/*
 * Describes one timed animation step and also plays it. The constructors fill the timing and
 * callback fields, and the owning effect sets type, priority and enabled afterwards. On each
 * frame, step is called with the frame time and works out the elapsed time, the fraction and the
 * repeats from the private play state. restart must come before a replay, because a finished step
 * keeps its old start time and counters and would only report its end again.
 */
package animation;

import android.animation.TimeInterpolator;

import app.anim.listener.ProgressListener;
import app.anim.listener.StartListener;

/**
 * One step of a light effect's animation group: it waits startDelay ms, then runs duration ms
 * through the interpolator. startCallback is told at the start; updateCallback gets the
 * interpolated fraction and progressListener the fraction and the elapsed ms on each frame;
 * endCallback is told after the last frame. Any callback may be null.
 */
public class AnimationConfig {
    /** Used when a constructor gives no duration. */
    public static final long DEFAULT_DURATION = 300L;

    public long startDelay;
    public long duration;
    /** Null runs the animation linearly. */
    public TimeInterpolator interpolator;
    public StartListener startCallback;
    public AnimationUpdateCallback updateCallback;
    public ProgressListener progressListener;
    public AnimationCallback endCallback;
    /** As in ValueAnimator: extra runs after the first (-1 for ever) and 1 restart or 2 reverse. */
    public int repeatCount;
    /**
     * 1 (restart) is the default; only 2 changes how step maps the fraction.
     */
    public int repeatMode = 1;
    /** A disabled step is skipped when its group plays. */
    public boolean enabled = true;
    /** Set by the effect that owns the step: its kind and its order among the group's steps. */
    public int type;
    public int priority;

    /** Play state, kept by restart and step on the dispatcher's thread. */
    private long startTimeNanos = -1L;
    private boolean started;
    private int repeatsDone;

    /**
     * The one constructor that stores the fields. The public forms below pass null for what they
     * leave out, with startDelay 0 and DEFAULT_DURATION where those are not given.
     */
    private AnimationConfig(long startDelay, long duration, TimeInterpolator interpolator, StartListener startCallback,
                            AnimationUpdateCallback updateCallback, ProgressListener progressListener, AnimationCallback endCallback) {
        this.startDelay = startDelay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startCallback = startCallback;
        this.updateCallback = updateCallback;
        this.progressListener = progressListener;
        this.endCallback = endCallback;
    }

    /** flags is kept for the callers' full form; every argument is taken as given. */
    public AnimationConfig(long startDelay, long duration, TimeInterpolator interpolator, StartListener startCallback,
                           AnimationUpdateCallback updateCallback, AnimationCallback endCallback, int flags) {
        this(startDelay, duration, interpolator, startCallback, updateCallback, null, endCallback);
    }

    public AnimationConfig(long startDelay, long duration, StartListener startCallback, AnimationUpdateCallback updateCallback,
                           AnimationCallback endCallback) {
        this(startDelay, duration, null, startCallback, updateCallback, null, endCallback);
    }

    public AnimationConfig(long startDelay, long duration, TimeInterpolator interpolator, AnimationUpdateCallback updateCallback,
                           AnimationCallback endCallback) {
        this(startDelay, duration, interpolator, null, updateCallback, null, endCallback);
    }

    public AnimationConfig(long startDelay, long duration, AnimationUpdateCallback updateCallback, AnimationCallback endCallback) {
        this(startDelay, duration, null, null, updateCallback, null, endCallback);
    }

    public AnimationConfig(long startDelay, long duration, AnimationUpdateCallback updateCallback) {
        this(startDelay, duration, null, null, updateCallback, null, null);
    }

    /**
     * Forms without a delay start on the first frame they are stepped.
     */
    public AnimationConfig(long duration, TimeInterpolator interpolator, StartListener startCallback,
                           ProgressListener progressListener, AnimationCallback endCallback) {
        this(0L, duration, interpolator, startCallback, null, progressListener, endCallback);
    }

    public AnimationConfig(long duration, ProgressListener progressListener) {
        this(0L, duration, null, null, null, progressListener, null);
    }

    public AnimationConfig(TimeInterpolator interpolator, ProgressListener progressListener) {
        this(0L, DEFAULT_DURATION, interpolator, null, null, progressListener, null);
    }

    public AnimationConfig(ProgressListener progressListener, AnimationCallback endCallback) {
        this(0L, DEFAULT_DURATION, null, null, null, progressListener, endCallback);
    }

    /** Makes the next step start the animation afresh, its delay included. */
    public void restart() {
        this.startTimeNanos = -1L;
        this.started = false;
        this.repeatsDone = 0;
    }

    /**
     * Advances to the frame at frameTimeNanos: tells the start once, then the fraction, and the end
     * after the last run. Returns true when the step has ended and can be dropped.
     */
    public boolean step(long frameTimeNanos) {
        // The first frame after restart fixes the start time, so the delay is counted from that
        // frame, not from when the step was queued.
        if (this.startTimeNanos < 0L) {
            this.startTimeNanos = frameTimeNanos;
        }
        // Example: a start at 0 ns, startDelay 100 and a frame at 250,000,000 ns give 250 - 100 =
        // 150 ms elapsed.
        double elapsedMs = (frameTimeNanos - this.startTimeNanos) / 1000000.0d - this.startDelay;
        // Still inside the delay, so no callback is told and the step stays in play.
        if (elapsedMs < 0.0d) {
            return false;
        }
        if (!this.started) {
            this.started = true;
            if (this.startCallback != null) {
                this.startCallback.onStart();
            }
        }
        // A zero or negative duration jumps straight to 1. Otherwise the fraction is capped at 1:
        // 150 ms of a 300 ms duration gives 0.5, and 450 ms gives 1.
        float raw = this.duration <= 0L ? 1.0f : (float) Math.min(1.0d, elapsedMs / this.duration);
        // Reverse mode plays every second run backwards.
        float t = (this.repeatMode == 2 && this.repeatsDone % 2 == 1) ? 1.0f - raw : raw;
        // The interpolator sees the already-reversed fraction, so a reversed run traces the
        // forward curve backwards.
        float value = this.interpolator != null ? this.interpolator.getInterpolation(t) : t;
        if (this.updateCallback != null) {
            this.updateCallback.onAnimationUpdate(value);
        }
        if (this.progressListener != null) {
            // The elapsed time is cut to whole ms and counts from the end of the delay, or from
            // the start of the current repeat.
            this.progressListener.onProgress(value, (int) elapsedMs);
        }
        if (raw < 1.0f) {
            return false;
        }
        // A negative repeatCount repeats for ever; otherwise repeatsDone counts up to repeatCount.
        // With repeatCount 2 the step runs three times and ends after the third run.
        if (this.repeatCount < 0 || this.repeatsDone < this.repeatCount) {
            this.repeatsDone++;
            // The next run starts now, without the delay again.
            this.startTimeNanos = frameTimeNanos - this.startDelay * 1000000L;
            return false;
        }
        // The end is told once, on the frame the last run reaches 1, and returning true tells the
        // caller to drop the step.
        if (this.endCallback != null) {
            this.endCallback.onAnimationEnd();
        }
        return true;
    }
}
