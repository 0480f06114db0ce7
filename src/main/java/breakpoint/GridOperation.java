/*
 * A plain mutable holder with public fields and no checks. toString shows value, spacing and
 * ruleState but leaves out the spring and card helpers.
 */
package breakpoint;

import app.galmelix.CardViewHelper;
import app.grid.GridRuleState;

import grid.SpringParams;

/**
 * One entry of a grid rule: the spacing it applies to, the spring and card helpers used while
 * adapting, and, once dispatched, the width it was picked for (value) and the grid worked out for
 * that width (ruleState).
 */
public class GridOperation {
    public GridSpacing spacing;
    public SpringParams springParams;
    public CardViewHelper cardHelper;
    public GridRuleState ruleState;
    public int value;

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "GridOperation{value=" + value + ", spacing=" + spacing + ", ruleState=" + ruleState + "}";
    }
}
