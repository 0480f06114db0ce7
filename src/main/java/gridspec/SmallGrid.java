/*
 * Constants only: equal 16 px start and end margins; never instantiated.
 */
package gridspec;

/**
 * Page margins, in pixels, of the small responsive grid.
 */
public final class SmallGrid {
    public static final int MARGIN_START = 16;
    public static final int MARGIN_END = 16;

    private SmallGrid() {
    }
}
