/*
 * Holds one shared BehaviorManager, built once at class initialisation with its refCount set to
 * zero.
 */
package asyncmanager;

import app.wallpaper.BehaviorManager;

public abstract class Defaults {
    public static final BehaviorManager defaultConfig;

    static {
        BehaviorManager config = new BehaviorManager();
        config.refCount = 0;
        defaultConfig = config;
    }
}
