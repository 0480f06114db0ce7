/*
 * createSession builds a GridRuleState from a drawSurface value and grid spacing, and onAttach
 * does nothing by default.
 */
package engine;

import android.content.Context;

import app.grid.GridRuleState;
import breakpoint.GridSpacing;

public interface EngineHost {
    GridRuleState createSession(int drawSurface, GridSpacing gridSpacing);

    default void onAttach(Context context) {
    }
}
