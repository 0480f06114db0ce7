/*
 * Constants only: equal 24 px start and end margins; never instantiated.
 */
package gridspec;

/**
 * Page margins, in pixels, of the medium responsive grid.
 */
public final class MediumGrid {
    public static final int MARGIN_START = 24;
    public static final int MARGIN_END = 24;

    private MediumGrid() {
    }
}
