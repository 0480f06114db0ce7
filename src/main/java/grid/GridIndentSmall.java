package grid;

/**
 * Margin and gutter, in dp, of the small grid (up to 524dp wide, 4 columns).
 */
public final class GridIndentSmall {
    public static int margin = 24;
    public static int gutter = 12;

    private GridIndentSmall() {
    }
}
