package effect;

/**
 * A listener a NestedScrollLayout user may hand to setNestedListener; the layout currently calls
 * nothing on it.
 */
public interface NestedListener {
}
