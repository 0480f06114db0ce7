package vtab.util;

/**
 * Implemented by objects that hand out a State on request.
 */
public interface StateProvider
{
	State provideState();

	/**
	 * The pool's name for the same state.
	 */
	default State getRecycleState() {
		return provideState();
	}
}
