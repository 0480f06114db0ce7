/*
 * Gives a pixel width its grid by converting it to dp with the display density and choosing one of
 * four width bands. Margin and gutter are kept in dp and turned into pixels only in
 * computeSpacing, which also honours a custom margin when useCustomMargin is set.
 */
package app.grid;

import android.content.Context;

import gridspec.LargeGrid;
import gridspec.MediumGrid;
import gridspec.SmallGrid;

/**
 * The grid a window width gets. columns is the breakpoint mode (1 up to 200dp, 2 up to 524dp, 4 up
 * to 920dp, 8 beyond) and gutterSpan the number of grid columns it has (2, 4, 8 or 12); margin and
 * gutterDp are its outer margin and gutter in dp, unless useCustomMargin picks customMargin. The
 * indent fields record what a grid delegate last worked out for card and plain layouts.
 */
public class GridRuleState {
    public int width;
    public final float density;
    public int columns;
    public int gutterSpan;
    public int gutterDp;
    public int margin;
    public int customMargin;
    public boolean useCustomMargin;
    public boolean cardMode;
    public int cardIndent;
    public int plainIndent;

    public GridRuleState(Context context, int width) {
        this.width = width;
        this.density = context.getResources().getDisplayMetrics().density;
        // Each band includes its upper bound: 400 px at density 2.0 is exactly 200 dp, so it takes
        // the first band.
        int widthDp = Math.round(width / density);
        if (widthDp <= 200) {
            columns = 1;
            gutterSpan = 2;
            margin = 8;
            gutterDp = 8;
        } else if (widthDp <= 524) {
            columns = 2;
            gutterSpan = 4;
            margin = SmallGrid.MARGIN_END;
            gutterDp = SmallGrid.MARGIN_START;
        } else if (widthDp <= 920) {
            columns = 4;
            gutterSpan = 8;
            margin = MediumGrid.MARGIN_END;
            gutterDp = MediumGrid.MARGIN_START;
        } else {
            columns = 8;
            gutterSpan = 12;
            margin = LargeGrid.MARGIN_END;
            gutterDp = LargeGrid.MARGIN_START;
        }
    }

    /**
     * The width, in px, of one grid column when the grid spans totalWidth px: what is left after
     * both margins and the gutters, shared by the columns.
     */
    public int computeSpacing(int totalWidth) {
        // Worked example for the first band at density 2.0: margin 8 dp and gutter 8 dp become 16
        // px each, so computeSpacing(400) gives (400 - 32 - 16) / 2 = 176 px per column.
        int marginPx = Math.round((useCustomMargin ? customMargin : margin) * density);
        int gutterPx = Math.round(gutterDp * density);
        // Guards the division, because gutterSpan is a public field that callers may set to zero
        // or below.
        int span = Math.max(1, gutterSpan);
        // Integer division drops the remainder. A width too small for its margins and gutters
        // yields 0 rather than a negative size.
        return Math.max(0, (totalWidth - 2 * marginPx - (span - 1) * gutterPx) / span);
    }

    @Override
    public String toString() {
        return "GridRuleState{width=" + width + ", columns=" + columns + ", gutterSpan=" + gutterSpan
                + ", margin=" + margin + ", gutter=" + gutterDp + "}";
    }
}
