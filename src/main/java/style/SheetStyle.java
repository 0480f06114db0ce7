package style;

/**
 * Look of a bottom sheet a behavior may carry: its corner radius and whether it shows the drag
 * handle. A behavior without one uses its own defaults.
 */
public class SheetStyle {
    public int cornerRadius;
    public boolean showHandle = true;
}
