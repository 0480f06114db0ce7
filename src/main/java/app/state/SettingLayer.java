/*
 * Four independent flags, all false by default; any combination, including none or all, may be
 * set.
 */
package app.state;

/**
 * Where a wallpaper service is applied on a foldable: as desktop or lock wallpaper of the main
 * (inner) and secondary (outer) screen.
 */
public final class SettingLayer {
    public boolean isUserMainDesk;
    public boolean isUserMainLock;
    public boolean isUserSecDesk;
    public boolean isUserSecLock;
}
