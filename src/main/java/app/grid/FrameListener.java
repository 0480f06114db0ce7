package app.grid;

/**
 * Edge spacings, in dp, of the two-column-step grid (phones in portrait): the space kept free at
 * the start and at the end of a row.
 */
public final class FrameListener {
    public static int startSpacing = 24;
    public static int endSpacing = 24;

    private FrameListener() {
    }
}
