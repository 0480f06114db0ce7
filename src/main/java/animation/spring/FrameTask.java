/*
 * A ThreadLocal gives each thread that starts a spring its own FrameTask, created on the first
 * getInstance. FloatAnimation.start adds itself and posts one Choreographer callback. Each doFrame
 * converts the time to milliseconds, steps every live entry, compacts the list and posts again
 * only while entries remain. FloatAnimation's end path calls remove, which leaves a null slot that
 * the compaction after the walk drops.
 */
package animation.spring;

import android.os.Looper;
import android.view.Choreographer;

import java.util.ArrayList;

/**
 * Frame loop of the spring animations of one thread: every vsync it steps each running
 * animation whose start delay has passed, and it stops asking for frames once none is left.
 */
public final class FrameTask implements Choreographer.FrameCallback {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * One loop per thread, so the Choreographer it posts to belongs to the calling thread, and
     * animations on different threads never share a list.
     */
    private static final ThreadLocal<FrameTask> INSTANCE = new ThreadLocal<>();

    private final ArrayList<FloatAnimation> animations = new ArrayList<>();
    /**
     * True while a callback is pending, so repeated add calls within one frame post only once.
     */
    private boolean posted;

    /** The loop of the calling thread, which needs a Looper. */
    public static FrameTask getInstance() {
        FrameTask task = INSTANCE.get();
        if (task == null) {
            if (Looper.myLooper() == null) {
                throw new IllegalStateException("Spring animations need a thread with a Looper");
            }
            task = new FrameTask();
            INSTANCE.set(task);
        }
        return task;
    }

    public void add(FloatAnimation animation) {
        // An animation already in the list is not added twice, so it is stepped once per frame.
        if (!this.animations.contains(animation)) {
            this.animations.add(animation);
        }
        if (!this.posted) {
            this.posted = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void remove(FloatAnimation animation) {
        int index = this.animations.indexOf(animation);
        if (index >= 0) {
            // Cleared rather than removed while a frame may be walking the list.
            this.animations.set(index, null);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Cleared first, so an add made from inside the walk posts the next frame itself.
        this.posted = false;
        // Choreographer gives nanoseconds and integer division truncates: 16,666,667 ns becomes 16
        // ms.
        long frameTimeMs = frameTimeNanos / 1000000L;
        // size() is read on each pass, so an animation added during the walk is stepped in this
        // same frame.
        for (int i = 0; i < this.animations.size(); i++) {
            FloatAnimation animation = this.animations.get(i);
            if (animation != null) {
                animation.doAnimationFrame(frameTimeMs);
            }
        }
        // Nulls left by remove during the walk are dropped only now, which keeps indexes stable
        // while iterating.
        this.animations.removeIf(animation -> animation == null);
        if (!this.animations.isEmpty()) {
            this.posted = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
