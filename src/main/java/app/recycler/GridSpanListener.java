package app.recycler;

/**
 * Listener a VRecyclerView accepts for grid span changes. The recycler view keeps no reference and
 * calls nothing on it, so it declares no members.
 */
public interface GridSpanListener {
}
