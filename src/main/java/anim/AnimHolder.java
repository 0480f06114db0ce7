/*
 * Carries one target object, set at construction and never replaced.
 */
package anim;

/**
 * Holds the view whose animation a RunnableTask refreshes or starts.
 */
public final class AnimHolder {
    public final Object target;

    public AnimHolder(Object target) {
        this.target = target;
    }
}
