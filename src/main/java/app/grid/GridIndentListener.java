package app.grid;

/**
 * Listener a grid view accepts for indent changes; setting one makes the delegate refresh its
 * indent. The delegate keeps no reference and calls nothing on it, so it declares no members.
 */
public interface GridIndentListener {
}
