package app.grid;

/**
 * State a GridDelegate keeps for its view between grid updates.
 */
public final class GridState {
}
