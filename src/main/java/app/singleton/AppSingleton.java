/*
 * Holds one lazily created shared instance; getInstance creates it on the first call under sLock,
 * and later calls return that same instance.
 */
package app.singleton;

import app.wallpaper.DelayScreenOffController;

public final class AppSingleton extends DelayScreenOffController {
    public static final Object sLock = new Object();
    public static volatile AppSingleton sInstance = null;

    public AppSingleton() {
    }

    public static AppSingleton getInstance() {
        synchronized (sLock) {
            if (sInstance != null) {
                return sInstance;
            }
            sInstance = new AppSingleton();
        }
        return sInstance;
    }
}
