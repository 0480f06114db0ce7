package vtab.util;

/**
 * An interface to provide value for {@link app.ipc.ResourceHolder}
 */
public interface ValueSupplier
{
	/**
	 * Returns the value a ResourceHolder stores; the result is an untyped Object.
	 */
	Object supply();
}
