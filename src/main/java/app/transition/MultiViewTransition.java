/*
 * Holds the following pager as an untyped Object, fixed at construction.
 */
package app.transition;

/**
 * Moves a second pager along with the one the user scrolls: pager is the one that follows.
 */
public class MultiViewTransition {
    public final Object pager;

    public MultiViewTransition(Object pager) {
        this.pager = pager;
    }
}
