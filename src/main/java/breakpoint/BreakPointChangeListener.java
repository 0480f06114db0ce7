/*
 * A single-method callback, so a lambda can serve as one.
 */
package breakpoint;

/**
 * Told when the grid rule a view follows picks a new operation for the current width.
 */
public interface BreakPointChangeListener {
    void onBreakPointChange(GridOperation gridOperation);
}
