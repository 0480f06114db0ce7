/*
 * Builds a GridRuleState for a width given in dp. onAttach must run before createSession, because
 * createSession reads the stored context's display density. Spacing values above zero override the
 * state's defaults; zero, negative values or a null spacing leave what the GridRuleState
 * constructor set.
 */
package spring;

import android.content.Context;

import app.grid.GridRuleState;

import breakpoint.GridSpacing;

import engine.EngineHost;

/**
 * The default ("spring") grid adapter: the grid for a width (dp) is the window grid for that width,
 * with the margin, gutter and column count the dispatched spacing gives.
 */
public final class SpringHost implements EngineHost {
    private Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
    }

    @Override
    public GridRuleState createSession(int widthDp, GridSpacing spacing) {
        // The width is converted to pixels and rounded: 360dp at density 3.0 gives 1080.
        float density = context.getResources().getDisplayMetrics().density;
        GridRuleState state = new GridRuleState(context, Math.round(widthDp * density));
        if (spacing != null) {
            if (spacing.margin > 0) {
                state.margin = spacing.margin;
            }
            if (spacing.gutter > 0) {
                state.gutterDp = spacing.gutter;
            }
            if (spacing.columnCount > 0) {
                state.gutterSpan = spacing.columnCount;
            }
        }
        return state;
    }
}
