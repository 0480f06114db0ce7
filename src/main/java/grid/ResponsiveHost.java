/*
 * Lets the grid code reach a dialog-like host: it sets the host's breakpoint state, tells it of
 * layout changes, and gets its activity and theme context.
 */
package grid;

import android.app.Activity;
import android.content.Context;

import app.grid.BreakPointInfo;

/**
 * A window-level owner of responsive layout (a dialog): it gets its window's breakpoint when
 * attached and again whenever a configuration change moves it.
 */
public interface ResponsiveHost {
    void setLayoutState(BreakPointInfo information);

    Activity getActivity();

    void onResponsiveLayout(BreakPointInfo breakPointInfo);

    Context getThemeContext();
}
