package vtab.util;

/**
 * Implemented by objects that hand out a State on request.
 */
public interface StateProvider
{
	State provideState();
}
