package recycler;

/**
 * Listener type that VRecyclerView accepts for scroll-speed changes.
 */
public interface ScrollListener {
}
