package grid;

import app.galmelix.CardViewHelper;

/**
 * One entry of a grid rule built by a grid rule resolver: its spacing and the spring and card
 * helpers used while adapting to it.
 */
public class GridOperation {
    public GridSpacing gridSpacing;
    public SpringParams springParams;
    public CardViewHelper cardViewHelper;
}
