/*
 * Collects module names in one process-wide set; adding is synchronized, and a name added twice is
 * stored once.
 */
package engine;

import java.util.HashSet;

/**
 * The names of the player modules loaded in this process.
 */
public final class Tracker {
    public static final HashSet registeredModules = new HashSet();

    private Tracker() {
    }

    public static synchronized void registerModule(String name) {
        registeredModules.add(name);
    }
}
