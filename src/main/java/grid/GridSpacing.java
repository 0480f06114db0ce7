package grid;

import java.util.ArrayList;

/**
 * Spacing of one grid breakpoint as a grid rule resolver builds it: breakpoint mode gridCount (1,
 * 2, 4, 8, 16) applies up to width (dp) with gutter columns, start and end margins and the spacing
 * between items (dp); gridCountOptions pair by index with widthOptions. adapter and
 * reference are the rule's type and size reference; the width, height and margin spacings are the
 * overrides a view's attributes set.
 */
public class GridSpacing {
    public int gridCount;
    public ArrayList<Integer> gridCountOptions;
    public ArrayList<Integer> widthOptions;
    public int width;
    public int gutter;
    public int marginStart;
    public int marginEnd;
    public int spacing;
    public String adapter;
    public String reference;
    public int widthSpacing;
    public int heightSpacing;
    public int marginSpacing;
}
