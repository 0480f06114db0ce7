/*
 * Constants only: equal 32 px start and end margins; never instantiated.
 */
package gridspec;

/**
 * Page margins, in pixels, of the large responsive grid.
 */
public final class LargeGrid {
    public static final int MARGIN_START = 32;
    public static final int MARGIN_END = 32;

    private LargeGrid() {
    }
}
