/*
 * Keeps the single mode-1 ActivityObserverManager, created when this class is first used.
 */
package app.wallpaper;

public abstract class ActivityObserverHolder {
    public static final ActivityObserverManager instance = new ActivityObserverManager(1);
}
