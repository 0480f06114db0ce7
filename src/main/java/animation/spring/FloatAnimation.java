/*
 * Runs one float through a fixed cycle. start() reads the target and registers with the calling
 * thread's FrameTask, and FrameTask calls doAnimationFrame on every vsync. endAnimation then
 * unregisters the animation and reports the final value and velocity; it is reached from a settled
 * step, a hit limit or cancel(). Subclasses only supply updateValueAndVelocity, which must move
 * the value and velocity fields in place; this class handles the timing, the clamping and the
 * writes. FrameTask is per thread and nothing here locks, so the fields are shared without
 * synchronization.
 */
package animation.spring;

import android.util.Property;
import android.view.View;

import java.util.ArrayList;

/**
 * Base of a frame-driven animation of one float: a Property of a target object, or the value of a
 * FloatValueHolder2. It reads the start value from the target, steps the value every frame until
 * the subclass reports it settled, writes each value back and tells the listeners. startTime
 * delays the first step by that many milliseconds; a limit, when set, caps the value's size.
 */
public abstract class FloatAnimation {
    /**
     * Either any object the property acts on or, when property is null, a FloatValueHolder2;
     * readValue and writeValue cast on that basis.
     */
    public final Object target;
    public final Property property;
    /**
     * Current animated value: start() seeds it from the target, the subclass moves it each step,
     * the limit clamps it, and it is then written back.
     */
    public float value;
    public float velocity;
    /**
     * startVelocity applies only when hasStartVelocity is set, and start() clears the flag, so it
     * is used for one start; otherwise velocity keeps whatever the last run left.
     */
    public float startVelocity;
    public boolean hasStartVelocity;
    public float minimumVisibleChange;
    /**
     * Only its magnitude counts: the clamp compares absolute values and keeps the value's own
     * sign.
     */
    public float limit;
    public boolean hasLimit;
    /**
     * Milliseconds to wait before any step, measured from the first frame the loop delivers rather
     * than from the call to start().
     */
    public long startTime;
    public boolean running;
    /**
     * Filled only through the add methods, which skip nulls and duplicates; notifications walk
     * them by index in insertion order.
     */
    public final ArrayList endListeners = new ArrayList();
    public final ArrayList updateListeners = new ArrayList();
    /**
     * Zero means no frame seen yet; both times are cleared on start and on end, so the next run
     * re-syncs to the frame clock.
     */
    private long firstFrameTime;
    private long lastFrameTime;

    public FloatAnimation(Object target, Property property) {
        this.target = target;
        this.property = property;
        // Visual properties move in pixels, so a change under a pixel is not seen; the holder
        // and the alpha, scale and rotation properties move in much smaller steps.
        this.minimumVisibleChange = property == null || property == View.ALPHA
                || property == View.SCALE_X || property == View.SCALE_Y
                || property == View.ROTATION || property == View.ROTATION_X
                || property == View.ROTATION_Y ? 0.002f : 1.0f;
    }

    public FloatAnimation(FloatValueHolder2 holder) {
        // A null property selects the holder path everywhere, and the constructor then picks the
        // finer 0.002 threshold.
        this(holder, null);
    }

    /**
     * Unlike update listeners, end listeners may be added while the animation runs.
     */
    public final void addEndListener(AnimationEndListener listener) {
        if (listener != null && !this.endListeners.contains(listener)) {
            this.endListeners.add(listener);
        }
    }

    public final void addUpdateListener(AnimationUpdateListener listener) {
        if (this.running) {
            throw new UnsupportedOperationException("Error: Update listeners must be added before the animation.");
        }
        if (listener != null && !this.updateListeners.contains(listener)) {
            this.updateListeners.add(listener);
        }
    }

    protected final float readValue() {
        if (this.property != null) {
            Object current = this.property.get(this.target);
            // A property that returns null or a non-Number yields 0, so the run then starts from
            // zero.
            return current instanceof Number ? ((Number) current).floatValue() : 0.0f;
        }
        return ((FloatValueHolder2) this.target).value;
    }

    protected final void writeValue(float newValue) {
        if (this.property != null) {
            this.property.set(this.target, newValue);
        } else {
            ((FloatValueHolder2) this.target).value = newValue;
        }
    }

    /** Starts from the target's current value; does nothing while already running. */
    public void start() {
        // A second start does nothing, so the start value and velocity are not re-read mid-run.
        if (this.running) {
            return;
        }
        this.running = true;
        // Read on every start, so a run begins wherever the target currently is, even if something
        // moved it since the last run.
        this.value = readValue();
        if (this.hasStartVelocity) {
            this.velocity = this.startVelocity;
            this.hasStartVelocity = false;
        }
        // Cleared so doAnimationFrame treats the next delivered frame as the first one.
        this.firstFrameTime = 0L;
        this.lastFrameTime = 0L;
        // FrameTask.getInstance throws IllegalStateException on a thread without a Looper.
        FrameTask.getInstance().add(this);
    }

    public void cancel() {
        if (this.running) {
            // Cancel uses the same end path, so end listeners hear canceled true with the current
            // value and velocity.
            endAnimation(true);
        }
    }

    /** One frame at frameTimeMs; the first frame after the delay only records the time. */
    public final void doAnimationFrame(long frameTimeMs) {
        if (!this.running) {
            return;
        }
        // The first delivered frame fixes the clock that the start delay is measured from.
        if (this.firstFrameTime == 0L) {
            this.firstFrameTime = frameTimeMs;
        }
        // For example, with a first frame at 1000 ms and startTime 150, frames before 1150 return
        // here, and stepping begins with the first frame at or after 1150.
        if (frameTimeMs - this.firstFrameTime < this.startTime) {
            return;
        }
        // The first frame past the delay only stamps the time and writes the start value, because
        // there is no previous frame to measure a step from.
        if (this.lastFrameTime == 0L) {
            this.lastFrameTime = frameTimeMs;
            setValueAndNotify(this.value);
            return;
        }
        // deltaT is the gap between delivered frames, about 16 at 60 Hz; a dropped frame gives one
        // larger step rather than several small ones.
        long deltaT = frameTimeMs - this.lastFrameTime;
        this.lastFrameTime = frameTimeMs;
        boolean finished = updateValueAndVelocity(deltaT);
        // The clamp runs after the subclass step. With limit -100 and value 120, the value becomes
        // 100, velocity becomes 0, and the run ends as if it had settled.
        if (this.hasLimit && Math.abs(this.value) > Math.abs(this.limit)) {
            this.value = Math.copySign(Math.abs(this.limit), this.value);
            this.velocity = 0.0f;
            finished = true;
        }
        // Written before ending, so the target and the update listeners see the clamped final
        // value before the end listeners run.
        setValueAndNotify(this.value);
        if (finished) {
            endAnimation(false);
        }
    }

    private void setValueAndNotify(float newValue) {
        writeValue(newValue);
        for (int i = 0; i < this.updateListeners.size(); i++) {
            ((AnimationUpdateListener) this.updateListeners.get(i)).onAnimationUpdate(newValue);
        }
    }

    private void endAnimation(boolean canceled) {
        this.running = false;
        // remove only nulls the slot, so this may run from inside FrameTask's frame loop.
        FrameTask.getInstance().remove(this);
        this.lastFrameTime = 0L;
        this.firstFrameTime = 0L;
        // End listeners get canceled false when a settled step or the limit finished the run.
        for (int i = 0; i < this.endListeners.size(); i++) {
            ((AnimationEndListener) this.endListeners.get(i)).onAnimationEnd(this, canceled, this.value, this.velocity);
        }
    }

    /** Advances value and velocity by deltaT milliseconds; true once the animation has settled. */
    protected abstract boolean updateValueAndVelocity(long deltaT);
}
