package grid;

/**
 * Margin and gutter, in dp, of the medium grid (up to 920dp wide, 8 columns).
 */
public final class GridIndentMedium {
    public static int margin = 32;
    public static int gutter = 16;

    private GridIndentMedium() {
    }
}
