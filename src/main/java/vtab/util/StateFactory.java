package vtab.util;

import app.galmelix.CardViewHelper;
import app.ipc.ResourceHolder;
import androidx.core.util.Pools;

public abstract class StateFactory
{
	/**
	 * One helper for the whole class, shared by every holder that create builds.
	 */
	public static final CardViewHelper pool = new CardViewHelper(17);
	
	public static ResourceHolder create(int n, ValueSupplier supplier) {
		// Each call gets its own pool of size n; only the helper is shared.
		Pools.SynchronizedPool objectPool = new Pools.SynchronizedPool(n);
		return new ResourceHolder(objectPool, supplier, pool);
	}
}
