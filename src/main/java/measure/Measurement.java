/*
 * Plain mutable holder with public fields and no logic: the caller fills the behaviours, size and
 * useCurrentDimensions, and the measurer writes the measured fields back into the same object.
 */
package measure;

/**
 * One measure request and its answer, shared between a layout pass and its measurer: the
 * behaviours and current size going in, the measured size and baseline coming out, and whether
 * the widget needs another solver pass.
 */
public final class Measurement {
    public int horizontalBehavior;
    public int verticalBehavior;
    public int width;
    public int height;
    public boolean useCurrentDimensions;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredBaseline;
    public boolean measuredHasBaseline;
    public boolean measuredNeedsSolverPass;
}
