/*
 * Lazily builds one shared config with scale 1.0 under a lock, so concurrent first calls all get
 * the same instance.
 */
package app.config;

import app.state.WallpaperStateManager;

public final class DefaultEffectConfig extends WallpaperStateManager
{
	public static volatile DefaultEffectConfig instance;
	public static final Object lock = new Object();

	public static DefaultEffectConfig getInstance()
	{
		synchronized (lock)
		{
			if (instance == null)
			{
				DefaultEffectConfig config = new DefaultEffectConfig();
				config.scale = 1.0F;
				instance = config;
			}
		}
		return instance;
	}
}
