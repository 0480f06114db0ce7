/*
 * Holds one frame time so that every step tested in a pass is advanced to the same moment.
 */
package dispatch;

import animation.AnimationConfig;

import java.util.function.Predicate;

/**
 * Advances each animation step to the frame time and picks the ones that have ended, so a
 * removeIf over the running steps both steps them and drops the finished.
 */
public final class ExpiredFilter implements Predicate<AnimationConfig> {
    /**
     * Fixed at construction, so all the steps in one removeIf pass see the same time.
     */
    private final long frameTimeNanos;

    public ExpiredFilter(long frameTimeNanos) {
        this.frameTimeNanos = frameTimeNanos;
    }

    @Override
    public boolean test(AnimationConfig config) {
        // A true result is what makes removeIf drop the step.
        return config.step(this.frameTimeNanos);
    }
}
