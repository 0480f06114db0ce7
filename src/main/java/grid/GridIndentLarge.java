package grid;

/**
 * Margin and gutter, in dp, of the large grid (wider than 920dp, 12 columns).
 */
public final class GridIndentLarge {
    public static int margin = 48;
    public static int gutter = 24;

    private GridIndentLarge() {
    }
}
