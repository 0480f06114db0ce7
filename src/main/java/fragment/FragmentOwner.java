package fragment;

/**
 * Marks a node of the request-manager tree that belongs to a host fragment.
 */
public interface FragmentOwner {
}
