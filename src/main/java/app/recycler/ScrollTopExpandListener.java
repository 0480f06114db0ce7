package app.recycler;

/**
 * Listener a VRecyclerView accepts for the scroll-to-top expansion. The recycler view calls nothing
 * on it, so it declares no members.
 */
public interface ScrollTopExpandListener {
}
