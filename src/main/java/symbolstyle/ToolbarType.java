/*
 * Enum with a single value, which carries an icon size of 24, in dp.
 */
package symbolstyle;

/**
 * Where a font symbol icon sits, which decides its size: on a sliding toolbar (a sheet's header)
 * icons are 24dp.
 */
public enum ToolbarType {
    VTOOLBAR_ICON_SLIDE(24);

    public final int iconSizeDp;

    ToolbarType(int iconSizeDp) {
        this.iconSizeDp = iconSizeDp;
    }
}
