/*
 * A mutable value object whose public fields are set directly. clone gives each copy its own
 * breakpoint lists, so a spacing can be adjusted for one view without changing the one it came
 * from. toString shows only the core layout numbers.
 */
package breakpoint;

import java.util.ArrayList;

/**
 * Spacing of one grid breakpoint: for breakpoint mode (1, 2, 4, 8, 16) up to maxWidth (dp) the grid
 * has columnCount columns, margin and gutter (dp) and padding; columnBreakPoints pair by index with
 * widthBreakPoints (columns up to that width). adapter and reference come from the grid rule the
 * spacing is dispatched for; startMargin and endMargin (dp) override the margin at either edge,
 * and the width, height and margin spacings are the overrides a view's attributes set.
 */
public class GridSpacing implements Cloneable {
    public int mode;
    public ArrayList<Integer> columnBreakPoints;
    public ArrayList<Integer> widthBreakPoints;
    public int maxWidth;
    public int columnCount;
    public int margin;
    public int gutter;
    public int padding;
    public int startMargin;
    public int endMargin;
    public String adapter;
    public String reference;
    public int widthSpacing;
    public int heightSpacing;
    public int marginSpacing;

    /** A copy whose lists are its own, so changing it leaves this spacing as it is. */
    @Override
    public GridSpacing clone() {
        try {
            GridSpacing copy = (GridSpacing) super.clone();
            // The lists are copied shallowly, which is enough because their Integer elements are
            // immutable; a null list stays null.
            copy.columnBreakPoints = columnBreakPoints == null ? null : new ArrayList<>(columnBreakPoints);
            copy.widthBreakPoints = widthBreakPoints == null ? null : new ArrayList<>(widthBreakPoints);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // The breakpoint lists, the edge margins, the overrides and the adapter and reference
        // strings are left out.
        return "GridSpacing{mode=" + mode + ", maxWidth=" + maxWidth + ", columnCount=" + columnCount
                + ", margin=" + margin + ", gutter=" + gutter + ", padding=" + padding + "}";
    }
}
